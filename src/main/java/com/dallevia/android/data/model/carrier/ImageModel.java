package com.dallevia.android.data.model.carrier;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image picked or taken for upload. cachedFileUri is a plain absolute file path ending in
 * an image extension (.jpg, .png). The thumbnail is transient so Gson skips it when unsent request
 * models are stored as JSON; it is still parcelled.
 */
public class ImageModel implements Parcelable {

    private String cachedFileUri;
    private transient Bitmap thumbnail;

    public ImageModel() {
    }

    public ImageModel(String cachedFileUri, Bitmap thumbnail) {
        this.cachedFileUri = cachedFileUri;
        this.thumbnail = thumbnail;
    }

    public String getCachedFileUri() {
        return cachedFileUri;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cachedFileUri);
        dest.writeParcelable(this.thumbnail, flags);
    }

    private ImageModel(Parcel in) {
        this.cachedFileUri = in.readString();
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
