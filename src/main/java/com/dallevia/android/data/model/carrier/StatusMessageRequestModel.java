/*
 * Builds a status message to send: a kind, a timestamp string, an optional location and a list of
 * image attachments, plus a delivery id and an id that are set through setters. It satisfies
 * ContainsAttachable and ContainsLocation through its location and attachment accessors, as
 * StreamMessageRequestModel also does. It is Parcelable, but only the kind, timestamp, location
 * and attachments go into the Parcel.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.ifaces.ContainsAttachable;
import com.dallevia.android.data.model.carrier.ifaces.ContainsLocation;

import java.util.ArrayList;
import java.util.List;

public class StatusMessageRequestModel implements Parcelable, ContainsAttachable, ContainsLocation {

    private String kind;
    private String statusTimestamp;
    private DirectionModel locationAttributes;
    /**
     * Starts as an empty list, so a no-arg instance begins with non-null attachments; the setter
     * and the four-argument constructor can still store null.
     */
    private List<ImageModel> attachments = new ArrayList<>();
    private long deliveryId;
    private long id;

    public StatusMessageRequestModel() {
    }

    public static Creator<StatusMessageRequestModel> CREATOR = new Creator<StatusMessageRequestModel>() {
        @Override
        public StatusMessageRequestModel createFromParcel(Parcel source) {
            return new StatusMessageRequestModel(source);
        }

        @Override
        public StatusMessageRequestModel[] newArray(int size) {
            return new StatusMessageRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four values are written, so deliveryId and id are 0 on the copy that the
        // Parcel constructor rebuilds.
        dest.writeString(this.kind);
        dest.writeString(this.statusTimestamp);
        dest.writeParcelable(this.locationAttributes, flags);
        dest.writeList(this.attachments);
    }

    private StatusMessageRequestModel(Parcel in) {
        this.kind = in.readString();
        this.statusTimestamp = in.readString();
        this.locationAttributes = in.readParcelable(DirectionModel.class.getClassLoader());
        // Replaces the field's initial list with a new one, which readList fills in the order the
        // attachments were written.
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, ImageModel.class.getClassLoader());
    }

    public StatusMessageRequestModel(String kind, String statusTimestamp, DirectionModel locationAttributes,
                                     List<ImageModel> attachments) {
        this.kind = kind;
        this.statusTimestamp = statusTimestamp;
        this.locationAttributes = locationAttributes;
        // Stores the caller's list itself, not a copy, so later changes to either list show in
        // both.
        this.attachments = attachments;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStatusTimestamp() {
        return statusTimestamp;
    }

    public void setStatusTimestamp(String statusTimestamp) {
        this.statusTimestamp = statusTimestamp;
    }

    @Override
    public DirectionModel getLocationAttributes() {
        return locationAttributes;
    }

    @Override
    public void setLocationAttributes(DirectionModel locationAttributes) {
        this.locationAttributes = locationAttributes;
    }

    @Override
    public List<ImageModel> getAttachments() {
        return attachments;
    }

    @Override
    public void setAttachments(List<ImageModel> attachments) {
        this.attachments = attachments;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
