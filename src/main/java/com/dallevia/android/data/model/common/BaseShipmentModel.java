/*
 * Holds the common parts of a shipment for JSON mapping with Gson and for passing through
 * Android's Parcel: its orders, its package, and its origin and destination locations.
 * writeToParcel and the protected Parcel constructor handle the four fields in the same order:
 * orders, package, from, to. The protected constructor and fields let subclasses build on this
 * parcel layout.
 */
package com.dallevia.android.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Shipment carrier model.
 */
public class BaseShipmentModel implements Parcelable {

    protected List<OrderModel> orders;

    /**
     * package is a reserved word in Java, so the field is named _package and this annotation maps
     * it to the JSON key "package".
     */
    @SerializedName("package")
    protected PackageModel _package;

    protected DirectionModel from;

    protected DirectionModel to;

    public List<OrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderModel> orders) {
        this.orders = orders;
    }

    public PackageModel getPackage() {
        return _package;
    }

    public void setPackage(PackageModel _package) {
        this._package = _package;
    }

    public DirectionModel getFrom() {
        return from;
    }

    public void setFrom(DirectionModel from) {
        this.from = from;
    }

    public DirectionModel getTo() {
        return to;
    }

    public void setTo(DirectionModel to) {
        this.to = to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.orders);
        dest.writeParcelable(this._package, 0);
        dest.writeParcelable(this.from, 0);
        dest.writeParcelable(this.to, 0);
    }

    public BaseShipmentModel() {
    }

    protected BaseShipmentModel(Parcel in) {
        // A new list is created first because readList adds into an existing list. After
        // unparceling, orders is therefore never null.
        this.orders = new ArrayList<OrderModel>();
        in.readList(this.orders, OrderModel.class.getClassLoader());
        this._package = in.readParcelable(PackageModel.class.getClassLoader());
        this.from = in.readParcelable(DirectionModel.class.getClassLoader());
        this.to = in.readParcelable(DirectionModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<BaseShipmentModel> CREATOR = new Parcelable.Creator<BaseShipmentModel>() {
        @Override
        public BaseShipmentModel createFromParcel(Parcel source) {
            return new BaseShipmentModel(source);
        }

        @Override
        public BaseShipmentModel[] newArray(int size) {
            return new BaseShipmentModel[size];
        }
    };
}
