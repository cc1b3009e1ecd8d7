/*
 * Describes a whole package: creation and update timestamps kept as strings, a palletized flag, a
 * unit-of-measure type, total weight and volume as Metric values, and the list of PackageItemModel
 * entries inside it. Like the item class, it is a Parcelable whose writeToParcel and private
 * Parcel constructor must handle the fields in one shared order.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PackageModel implements Parcelable{

    private long id;
    private String createdAt;
    private String updatedAt;
    private String guid;
    private boolean palletized;
    private String uomType;
    /**
     * This may be null after the no-arg constructor or a setter call, but after unparceling it is
     * always a non-null ArrayList.
     */
    private List<PackageItemModel> packageItems;
    private Metric weight;
    private Metric volume;

    public PackageModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isPalletized() {
        return palletized;
    }

    public void setPalletized(boolean palletized) {
        this.palletized = palletized;
    }

    public String getUomType() {
        return uomType;
    }

    public void setUomType(String uomType) {
        this.uomType = uomType;
    }

    public List<PackageItemModel> getPackageItems() {
        return packageItems;
    }

    public void setPackageItems(List<PackageItemModel> packageItems) {
        this.packageItems = packageItems;
    }

    public Metric getWeight() {
        return weight;
    }

    public void setWeight(Metric weight) {
        this.weight = weight;
    }

    public Metric getVolume() {
        return volume;
    }

    public void setVolume(Metric volume) {
        this.volume = volume;
    }

    public static Creator<PackageModel> CREATOR = new Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel source) {
            return new PackageModel(source);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.guid);
        // The flag travels as one byte: true is written as 1 and false as 0, and the constructor
        // turns any non-zero byte back into true.
        dest.writeByte(this.palletized ? (byte) 1 : (byte) 0);
        dest.writeString(this.uomType);
        // writeList stores each element together with its type, so each PackageItemModel is
        // written through its own writeToParcel.
        dest.writeList(this.packageItems);
        dest.writeParcelable(this.weight, 0);
        dest.writeParcelable(this.volume, 0);
    }

    private PackageModel(Parcel in) {
        this.id = in.readLong();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.guid = in.readString();
        this.palletized = in.readByte() != 0;
        this.uomType = in.readString();
        // A fresh list is created first because readList appends into the list it is given;
        // PackageItemModel's loader resolves the item class.
        this.packageItems = new ArrayList<PackageItemModel>();
        in.readList(this.packageItems, PackageItemModel.class.getClassLoader());
        this.weight = in.readParcelable(Metric.class.getClassLoader());
        this.volume = in.readParcelable(Metric.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Only id, weight and volume appear here; the items, the flag and the timestamps are left
        // out of the text.
        return "PackageModel{" +
                "id=" + id +
                ", weight=" + weight +
                ", volume=" + volume +
                '}';
    }
}
