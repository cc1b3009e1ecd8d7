package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One order of a shipment. A ship quantity of -1 means unknown, and shipWeight may be null.
 * Serializable as well, because StopSignFragment reads a list of orders back with getSerializable.
 */
public class OrderModel implements Parcelable, Serializable {

    private String orderNo;
    private String purchaseOrderNo;
    private int shipQuantity = -1;
    private Metric shipWeight;

    public OrderModel() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPurchaseOrderNo() {
        return purchaseOrderNo;
    }

    public int getShipQuantity() {
        return shipQuantity;
    }

    public Metric getShipWeight() {
        return shipWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.purchaseOrderNo);
        dest.writeInt(this.shipQuantity);
        dest.writeParcelable(this.shipWeight, flags);
    }

    private OrderModel(Parcel in) {
        this.orderNo = in.readString();
        this.purchaseOrderNo = in.readString();
        this.shipQuantity = in.readInt();
        this.shipWeight = in.readParcelable(Metric.class.getClassLoader());
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
