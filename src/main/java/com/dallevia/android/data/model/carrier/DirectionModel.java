package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address or a location: name and code of the place, up to three raw address lines, city,
 * state, zip, country, phone and coordinates. Under the lower-case-with-underscores naming policy
 * rawLine1 maps to the JSON key raw_line1 (no underscore before the digit).
 */
public class DirectionModel implements Parcelable {

    private String name;
    private String code;
    private String rawLine1;
    private String rawLine2;
    private String rawLine3;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String phoneNumber;
    private double lat;
    private double lng;

    public DirectionModel() {
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRawLine1() {
        return rawLine1;
    }

    public void setRawLine1(String rawLine1) {
        this.rawLine1 = rawLine1;
    }

    public String getRawLine2() {
        return rawLine2;
    }

    public void setRawLine2(String rawLine2) {
        this.rawLine2 = rawLine2;
    }

    public String getRawLine3() {
        return rawLine3;
    }

    public void setRawLine3(String rawLine3) {
        this.rawLine3 = rawLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in exactly this order. LocationModel reuses both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.rawLine1);
        dest.writeString(this.rawLine2);
        dest.writeString(this.rawLine3);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.country);
        dest.writeString(this.phoneNumber);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    /**
     * Protected rather than private so that LocationModel can build itself from a parcel.
     */
    protected DirectionModel(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.rawLine1 = in.readString();
        this.rawLine2 = in.readString();
        this.rawLine3 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.country = in.readString();
        this.phoneNumber = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Creator<DirectionModel> CREATOR = new Creator<DirectionModel>() {
        @Override
        public DirectionModel createFromParcel(Parcel source) {
            return new DirectionModel(source);
        }

        @Override
        public DirectionModel[] newArray(int size) {
            return new DirectionModel[size];
        }
    };
}
