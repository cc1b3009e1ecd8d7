/*
 * Holds a bill's coordinates, id and address strings, and can be passed between Android components
 * as a Parcelable; only lng, id and lat go through the parcel, in that order.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BillModel implements Serializable, Parcelable {

    private double lng;
    private long id;
    private double lat;
    private String companyName;
    private String addressLine;
    private String rawLine1;
    private String rawLine2;
    private String name;

    /**
     * Reads a double, a long and a double in the same order writeToParcel writes them, so any
     * change on one side must be mirrored on the other.
     */
    public BillModel(Parcel in) {
        lng = in.readDouble();
        id = in.readLong();
        lat = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lng);
        dest.writeLong(id);
        dest.writeDouble(lat);
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<BillModel> CREATOR = new Creator<BillModel>() {
        @Override
        public BillModel createFromParcel(Parcel in) {
            return new BillModel(in);
        }

        @Override
        public BillModel[] newArray(int size) {
            return new BillModel[size];
        }
    };
}
