/*
 * Represents a pickup leg. It adds no fields of its own and only makes the state inherited from
 * LegModel parcelable. writeToParcel and the private Parcel constructor walk the same inherited
 * fields in the same order, so a field added to the superclass must be added to both methods here
 * before it can travel through a Parcel.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The general data structure of a Pickup object.
 */
public class PickupModel extends LegModel implements Parcelable{

    /**
     * Fields start with whatever the superclass constructor sets.
     */
    public PickupModel() {
        super();
    }

    public static Creator<PickupModel> CREATOR = new Creator<PickupModel>() {
        @Override
        public PickupModel createFromParcel(Parcel source) {
            return new PickupModel(source);
        }

        @Override
        public PickupModel[] newArray(int size) {
            return new PickupModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.sequenceNumber);
        dest.writeString(this.length);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.mode);
        dest.writeString(this.bolNumber);
        dest.writeString(this.carrierSpecialInstructions);
        dest.writeString(this.guid);
        // Each of the three flags is sent as a byte, 1 for true and 0 for false, and any non-zero
        // byte is read back as true.
        dest.writeByte(this.hazardousMaterials ? (byte) 1 : (byte) 0);
        dest.writeByte(this.picked ? (byte) 1 : (byte) 0);
        dest.writeString(this.pickedAt);
        dest.writeByte(this.dropped ? (byte) 1 : (byte) 0);
        dest.writeString(this.droppedAt);
        dest.writeString(this.shippingDate);
        dest.writeString(this.deliveryDate);
        dest.writeList(this.orders);
        // Unlike the package classes, the nested objects here are written with the caller's flags.
        dest.writeParcelable(this._package, flags);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeList(this.proofsImage);
        dest.writeInt(this.actionType);
    }

    private PickupModel(Parcel in) {
        this.id = in.readLong();
        this.sequenceNumber = in.readLong();
        this.length = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.mode = in.readString();
        this.bolNumber = in.readString();
        this.carrierSpecialInstructions = in.readString();
        this.guid = in.readString();
        this.hazardousMaterials = in.readByte() != 0;
        this.picked = in.readByte() != 0;
        this.pickedAt = in.readString();
        this.dropped = in.readByte() != 0;
        this.droppedAt = in.readString();
        this.shippingDate = in.readString();
        this.deliveryDate = in.readString();
        // Each list is rebuilt as a new ArrayList before readList appends to it, so orders and
        // proofsImage are never null after unparceling.
        this.orders = new ArrayList<OrderModel>();
        in.readList(this.orders, OrderModel.class.getClassLoader());
        this._package = in.readParcelable(PackageModel.class.getClassLoader());
        this.from = in.readParcelable(DirectionModel.class.getClassLoader());
        this.to = in.readParcelable(DirectionModel.class.getClassLoader());
        this.proofsImage = new ArrayList<ImageModel>();
        in.readList(this.proofsImage, ImageModel.class.getClassLoader());
        // actionType is read last, matching its place as the final int written.
        this.actionType = in.readInt();
    }
}
