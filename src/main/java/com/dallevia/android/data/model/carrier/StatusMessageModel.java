/*
 * Carries one status message: description, a processed flag, timestamps kept as strings, a kind, a
 * document URL, the user, a shipment identifier, a detailed type, and the related stop and
 * location. Instances pass between components through Parcel, where writeToParcel and the private
 * Parcel constructor share one field order. The remaining members are plain getters and setters.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusMessageModel implements Parcelable{

    /**
     * id is a primitive long, so it is 0 when unset; every reference field may be null.
     */
    private long id;
    private String description;
    private boolean processed;
    private String createdAt;
    private String updatedAt;
    private String statusTimestamp;
    private String kind;
    private String documentUrl;
    private UserProfileModelWrapper user;
    private String shipmentIdentificator;
    private String detailed_type;
    private StopModel stop;
    private DirectionModel location;

    public StatusMessageModel() {
    }

    /**
     * Parcel uses this to rebuild messages, including each element when a StatusMessagesListModel
     * unparcels its list.
     */
    public static Creator<StatusMessageModel> CREATOR = new Creator<StatusMessageModel>() {
        @Override
        public StatusMessageModel createFromParcel(Parcel source) {
            return new StatusMessageModel(source);
        }

        @Override
        public StatusMessageModel[] newArray(int size) {
            return new StatusMessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, description, processed byte, three timestamps, kind, document URL,
     * user, shipment identifier, detailed type, stop, location. The constructor below must read in
     * this order; swapping two strings would not fail but would quietly put each value in the
     * other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.description);
        // true goes out as byte 1 and false as byte 0.
        dest.writeByte(this.processed ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.statusTimestamp);
        dest.writeString(this.kind);
        dest.writeString(this.documentUrl);
        // Nested Parcelables are written with their class name so each can be rebuilt by its own
        // CREATOR; a null value is kept as null.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.shipmentIdentificator);
        dest.writeString(this.detailed_type);
        dest.writeParcelable(this.stop, flags);
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Each nested object is read with the class loader of its declared type so Parcel can resolve
     * the class named in the stream.
     */
    private StatusMessageModel(Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
        this.processed = in.readByte() != 0;
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.statusTimestamp = in.readString();
        this.kind = in.readString();
        this.documentUrl = in.readString();
        this.user = in.readParcelable(UserProfileModelWrapper.class.getClassLoader());
        this.shipmentIdentificator = in.readString();
        this.detailed_type = in.readString();
        this.stop = in.readParcelable(StopModel.class.getClassLoader());
        this.location = in.readParcelable(DirectionModel.class.getClassLoader());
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

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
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

    public String getStatusTimestamp() {
        return statusTimestamp;
    }

    public void setStatusTimestamp(String statusTimestamp) {
        this.statusTimestamp = statusTimestamp;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    /**
     * Returns the stored wrapper itself, so changes to it show through this message.
     */
    public UserProfileModelWrapper  getUser() {
        return user;
    }

    public void setUser(UserProfileModelWrapper  user) {
        this.user = user;
    }

    public String getShipmentIdentificator() {
        return shipmentIdentificator;
    }

    public void setShipmentIdentificator(String shipmentIdentificator) {
        this.shipmentIdentificator = shipmentIdentificator;
    }

    public String getDetailed_type() {
        return detailed_type;
    }

    public void setDetailed_type(String detailed_type) {
        this.detailed_type = detailed_type;
    }

    public StopModel getStop() {
        return stop;
    }

    public void setStop(StopModel stop) {
        this.stop = stop;
    }

    public DirectionModel getLocation() {
        return location;
    }

    public void setLocation(DirectionModel location) {
        this.location = location;
    }
}
