/*
 * Holds a driver's tractor number, start and end odometer readings and seal number for a delivery,
 * keeping all four values in a private nested object that every accessor reads and writes through.
 * Parceling writes that nested object as one parcelable, so the outer and inner classes each carry
 * a CREATOR, and the outer Parcel constructor reads back exactly the one object that writeToParcel
 * wrote.
 */
package com.dallevia.android.data.model.carrier.delivery;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryDriverInfo implements Parcelable {
    /**
     * The public constructor always creates this object and nothing reassigns it afterwards, so
     * the accessors dereference it without null checks.
     */
    private DeliveryDriverInfoInner delivery;

    public DeliveryDriverInfo() {
        this.delivery = new DeliveryDriverInfoInner();
    }

    public String getTractorNumber() {
        return delivery.tractorNumber;
    }

    public void setTractorNumber(String tractorNumber) {
        this.delivery.tractorNumber = tractorNumber;
    }

    public Long getOdometerStart() {
        return delivery.odometerStart;
    }

    public void setOdometerStart(Long odometerStart) {
        this.delivery.odometerStart = odometerStart;
    }

    public Long getOdometerEnd() {
        return delivery.odometerEnd;
    }

    public void setOdometerEnd(Long odometerEnd) {
        this.delivery.odometerEnd = odometerEnd;
    }

    public String getSealNo() {
        return delivery.sealNo;
    }

    public void setSealNo(String sealNo) {
        this.delivery.sealNo = sealNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the inner class name before its fields, which is why the reading
        // side passes the inner class's own loader to rebuild it.
        dest.writeParcelable(this.delivery, 0);
    }

    private DeliveryDriverInfo(Parcel in) {
        this.delivery = in.readParcelable(DeliveryDriverInfoInner.class.getClassLoader());
    }

    public static final Creator<DeliveryDriverInfo> CREATOR = new Creator<DeliveryDriverInfo>() {
        @Override
        public DeliveryDriverInfo createFromParcel(Parcel source) {
            return new DeliveryDriverInfo(source);
        }

        @Override
        public DeliveryDriverInfo[] newArray(int size) {
            return new DeliveryDriverInfo[size];
        }
    };

    /**
     * Plain holder of the four values; its write method and Parcel constructor must list them in
     * the same order, because a Parcel is read back by position.
     */
    private static class DeliveryDriverInfoInner implements Parcelable {
        String tractorNumber;
        Long odometerStart;
        Long odometerEnd;
        String sealNo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tractorNumber);
            // writeValue tags the Long with its type, so a null odometer reading survives the
            // round trip, which writeLong with a primitive could not do.
            dest.writeValue(this.odometerStart);
            dest.writeValue(this.odometerEnd);
            dest.writeString(this.sealNo);
        }

        public DeliveryDriverInfoInner() {
        }

        private DeliveryDriverInfoInner(Parcel in) {
            this.tractorNumber = in.readString();
            this.odometerStart = (Long) in.readValue(Long.class.getClassLoader());
            this.odometerEnd = (Long) in.readValue(Long.class.getClassLoader());
            this.sealNo = in.readString();
        }

        public static final Creator<DeliveryDriverInfoInner> CREATOR = new Creator<DeliveryDriverInfoInner>() {
            @Override
            public DeliveryDriverInfoInner createFromParcel(Parcel source) {
                return new DeliveryDriverInfoInner(source);
            }

            @Override
            public DeliveryDriverInfoInner[] newArray(int size) {
                return new DeliveryDriverInfoInner[size];
            }
        };
    }
}
