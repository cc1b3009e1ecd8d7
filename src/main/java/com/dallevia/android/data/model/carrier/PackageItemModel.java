/*
 * Holds one package item of a shipment (ids, text fields, a handling quantity and three Metric
 * measures) and moves it between Android components as a Parcel. The getters and setters only
 * return and store fields. writeToParcel and the private Parcel constructor must stay in step,
 * because the constructor reads values back in exactly the order they were written. Parcel uses
 * the CREATOR field to call that constructor when it rebuilds the object.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

/*
	,"packageItems":[
	{"id":6,
	"description":"null",
	"guid":"3e7dea6d-aba1-4eb1-b6be-0b7182f1b3fd",
	"nmfcNo":"null",
	"packageClass":"null",
	"handlingUnitId":"613ff0",
	"packageTypeText":"pallets",
	"packageQty":"null",
	"weight":{"metricValue":"444.444","uom":"kg"},"handlingQty":1,
	"handlingTypeText":"null",
	"height":{"metricValue":"60","uom":"m"},
	"volume":{"metricValue":"20","uom":"m"},}]
 */

/**
 * The general data structure of a Package Item object.
 */
public class PackageItemModel implements Parcelable{

    /**
     * The numeric fields are primitives, so an unset id or handling quantity is 0 and never null;
     * every String and Metric field may be null.
     */
    private long id;
    private String description;
    private String guid;
    private String nmfcNo;
    private String packageClass;
    private String handlingUnitId;
    private String packageTypeText;
    /**
     * This is kept as a String rather than a number, so this class stores any quantity text
     * exactly as given and never parses it.
     */
    private String packageQty;
    private Metric weight;
    private long handlingQty;
    private String handlingTypeText;
    private Metric height;
    private Metric volume;

    /**
     * Leaves every field at its default of 0 or null, ready to be filled through the setters.
     */
    public PackageItemModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNmfcNo() {
        return nmfcNo;
    }

    public void setNmfcNo(String nmfcNo) {
        this.nmfcNo = nmfcNo;
    }

    public String getPackageClass() {
        return packageClass;
    }

    public void setPackageClass(String packageClass) {
        this.packageClass = packageClass;
    }

    public String getHandlingUnitId() {
        return handlingUnitId;
    }

    public void setHandlingUnitId(String handlingUnitId) {
        this.handlingUnitId = handlingUnitId;
    }

    public String getPackageTypeText() {
        return packageTypeText;
    }

    public void setPackageTypeText(String packageTypeText) {
        this.packageTypeText = packageTypeText;
    }

    public String getPackageQty() {
        return packageQty;
    }

    public void setPackageQty(String packageQty) {
        this.packageQty = packageQty;
    }

    public Metric getWeight() {
        return weight;
    }

    public void setWeight(Metric weight) {
        this.weight = weight;
    }

    public long getHandlingQty() {
        return handlingQty;
    }

    public void setHandlingQty(long handlingQty) {
        this.handlingQty = handlingQty;
    }

    public String getHandlingTypeText() {
        return handlingTypeText;
    }

    public void setHandlingTypeText(String handlingTypeText) {
        this.handlingTypeText = handlingTypeText;
    }

    public Metric getHeight() {
        return height;
    }

    public void setHeight(Metric height) {
        this.height = height;
    }

    public Metric getVolume() {
        return volume;
    }

    public void setVolume(Metric volume) {
        this.volume = volume;
    }

    /**
     * Parcel calls createFromParcel to rebuild an item and newArray when it reads a typed array of
     * items.
     */
    public static Creator<PackageItemModel> CREATOR = new Creator<PackageItemModel>() {
        @Override
        public PackageItemModel createFromParcel(Parcel source) {
            return new PackageItemModel(source);
        }

        @Override
        public PackageItemModel[] newArray(int size) {
            return new PackageItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        // A result of 0 tells Parcel there are no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel's format: id, six strings, weight, handlingQty,
        // handlingTypeText, height, volume. A new field must go at the same position here and in
        // the Parcel constructor, or every later value lands in the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.description);
        dest.writeString(this.guid);
        dest.writeString(this.nmfcNo);
        dest.writeString(this.packageClass);
        dest.writeString(this.handlingUnitId);
        dest.writeString(this.packageTypeText);
        dest.writeString(this.packageQty);
        // Each Metric is written with its class name, using flags 0 rather than the incoming
        // flags; a null Metric is stored as null and read back as null.
        dest.writeParcelable(this.weight, 0);
        dest.writeLong(this.handlingQty);
        dest.writeString(this.handlingTypeText);
        dest.writeParcelable(this.height, 0);
        dest.writeParcelable(this.volume, 0);
    }

    /**
     * Reads in the order writeToParcel wrote, so the first long is id and the long read right
     * after the weight Metric is handlingQty.
     */
    private PackageItemModel(Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
        this.guid = in.readString();
        this.nmfcNo = in.readString();
        this.packageClass = in.readString();
        this.handlingUnitId = in.readString();
        this.packageTypeText = in.readString();
        this.packageQty = in.readString();
        // Metric's class loader lets Parcel resolve the Metric class named in the stream.
        this.weight = in.readParcelable(Metric.class.getClassLoader());
        this.handlingQty = in.readLong();
        this.handlingTypeText = in.readString();
        this.height = in.readParcelable(Metric.class.getClassLoader());
        this.volume = in.readParcelable(Metric.class.getClassLoader());
    }
}
