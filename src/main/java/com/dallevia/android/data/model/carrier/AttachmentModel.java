package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a stream post or comment. The server sends image and preview as absolute
 * URLs. filetype defaults to "image", because attachments built locally (from a status message's
 * document url) never set it.
 */
public class AttachmentModel implements Parcelable {

    private String image;
    private String preview;
    private String filetype = "image";

    public AttachmentModel() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getFiletype() {
        return filetype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.preview);
        dest.writeString(this.filetype);
    }

    private AttachmentModel(Parcel in) {
        this.image = in.readString();
        this.preview = in.readString();
        this.filetype = in.readString();
    }

    public static final Creator<AttachmentModel> CREATOR = new Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel source) {
            return new AttachmentModel(source);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };
}
