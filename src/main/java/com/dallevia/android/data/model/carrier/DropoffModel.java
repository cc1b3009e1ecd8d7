/*
 * A LegModel subtype that inherits all the leg fields but has its own parcel format and CREATOR,
 * so unparcelling gives back a DropoffModel rather than a plain LegModel. writeToParcel writes the
 * leg fields together with the inherited orders, _package, from and to in one fixed sequence. The
 * private Parcel constructor reads that same sequence back field by field.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DropoffModel extends LegModel implements Parcelable {

    public DropoffModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the inherited orders, _package, from and to fields itself, between deliveryDate and
     * proofsImage, instead of calling a superclass write; the constructor below must keep this
     * exact order.
     */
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
        // Each boolean is written as a byte, 1 for true and 0 for false, and the reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.hazardousMaterials ? (byte) 1 : (byte) 0);
        dest.writeByte(this.picked ? (byte) 1 : (byte) 0);
        dest.writeString(this.pickedAt);
        dest.writeByte(this.dropped ? (byte) 1 : (byte) 0);
        dest.writeString(this.droppedAt);
        dest.writeString(this.shippingDate);
        dest.writeString(this.deliveryDate);
        dest.writeList(this.orders);
        dest.writeParcelable(this._package, flags);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeList(this.proofsImage);
        dest.writeInt(this.actionType);
    }

    /**
     * Assigns every field directly, with no super(Parcel) call, so this reader is paired only with
     * the writer above; for example, a field inserted after guid needs the same insertion in both
     * places.
     */
    private DropoffModel(Parcel in) {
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
        // readList fills an existing list, so orders and proofsImage each get a fresh ArrayList
        // before they are read.
        this.orders = new ArrayList<OrderModel>();
        in.readList(this.orders, OrderModel.class.getClassLoader());
        this._package = in.readParcelable(PackageModel.class.getClassLoader());
        this.from = in.readParcelable(DirectionModel.class.getClassLoader());
        this.to = in.readParcelable(DirectionModel.class.getClassLoader());
        this.proofsImage = new ArrayList<ImageModel>();
        in.readList(this.proofsImage, ImageModel.class.getClassLoader());
        this.actionType = in.readInt();
    }

    /**
     * Makes sure that a parcelled drop-off comes back as a DropoffModel; LegModel's CREATOR would
     * build the parent type instead.
     */
    public static Parcelable.Creator<DropoffModel> CREATOR = new Parcelable.Creator<DropoffModel>() {
        @Override
        public DropoffModel createFromParcel(Parcel source) {
            return new DropoffModel(source);
        }

        @Override
        public DropoffModel[] newArray(int size) {
            return new DropoffModel[size];
        }
    };
}
