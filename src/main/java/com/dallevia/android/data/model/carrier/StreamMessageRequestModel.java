/*
 * Builds a free-text message to send, with an optional location and image attachments, plus a
 * delivery id and an id that are set through setters. It has the same location and attachment
 * accessors as StatusMessageRequestModel. It is Parcelable, but its Parcel carries only the text,
 * location and attachments.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.ifaces.ContainsAttachable;
import com.dallevia.android.data.model.carrier.ifaces.ContainsLocation;

import java.util.ArrayList;
import java.util.List;

public class StreamMessageRequestModel implements Parcelable, ContainsAttachable, ContainsLocation {

    private long id;
    private String text;
    private DirectionModel locationAttributes;
    /**
     * Initialised empty, so a no-arg instance starts with non-null attachments; the setter and the
     * three-argument constructor can store null.
     */
    private List<ImageModel> attachments = new ArrayList<>();
    private long deliveryId;

    public StreamMessageRequestModel() {
    }

    public static Creator<StreamMessageRequestModel> CREATOR = new Creator<StreamMessageRequestModel>() {
        @Override
        public StreamMessageRequestModel createFromParcel(Parcel source) {
            return new StreamMessageRequestModel(source);
        }

        @Override
        public StreamMessageRequestModel[] newArray(int size) {
            return new StreamMessageRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text, location, then attachments is the order shared with the Parcel constructor; id and
        // deliveryId are not written, so both read back as 0.
        dest.writeString(this.text);
        dest.writeParcelable(this.locationAttributes, flags);
        dest.writeList(this.attachments);
    }

    private StreamMessageRequestModel(Parcel in) {
        this.text = in.readString();
        this.locationAttributes = in.readParcelable(DirectionModel.class.getClassLoader());
        // A new list is made because readList appends; ImageModel's loader resolves each
        // attachment's class.
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, ImageModel.class.getClassLoader());
    }

    public StreamMessageRequestModel(String text, DirectionModel locationAttributes,
                                     List<ImageModel> attachments) {
        this.text = text;
        this.locationAttributes = locationAttributes;
        // Keeps the caller's list object, so changes made to it after construction show up here.
        this.attachments = attachments;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
