/*
 * Holds odometer, fuel and cost values that a driver enters by hand, and can be parcelled. Each
 * field uses a boxed type, so any of them may be null.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverManualReport implements Parcelable {

    private Long odometer;
    private Float fuel;
    private Float cost;

    public Long getOdometer() {
        return odometer;
    }

    public void setOdometer(Long odometer) {
        this.odometer = odometer;
    }

    public Float getFuel() {
        return fuel;
    }

    public void setFuel(Float fuel) {
        this.fuel = fuel;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue records each value's type and accepts null, so a null field stays null across the
     * parcel; writeLong or writeFloat would throw on a null box when it is unboxed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.odometer);
        dest.writeValue(this.fuel);
        dest.writeValue(this.cost);
    }

    public DriverManualReport(){}

    /**
     * Reads in the same order as the write, and each cast matches the type writeValue recorded;
     * for example, a Float written for fuel comes back as a Float, and a null comes back as null.
     */
    private DriverManualReport(Parcel in) {
        this.odometer = (Long) in.readValue(Long.class.getClassLoader());
        this.fuel = (Float) in.readValue(Float.class.getClassLoader());
        this.cost = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<DriverManualReport> CREATOR = new Parcelable.Creator<DriverManualReport>() {
        @Override
        public DriverManualReport createFromParcel(Parcel source) {
            return new DriverManualReport(source);
        }

        @Override
        public DriverManualReport[] newArray(int size) {
            return new DriverManualReport[size];
        }
    };
}
