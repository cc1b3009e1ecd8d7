package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on an activity item, as sent by the server.
 */
public class CommentModel implements Parcelable {

    private long id;
    private AuthorModel author;
    private List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
    private String text;
    private String createdAt;

    public CommentModel() {
    }

    public long getId() {
        return id;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeList(this.attachments);
        dest.writeString(this.text);
        dest.writeString(this.createdAt);
    }

    private CommentModel(Parcel in) {
        this.id = in.readLong();
        this.author = in.readParcelable(AuthorModel.class.getClassLoader());
        this.attachments = new ArrayList<AttachmentModel>();
        in.readList(this.attachments, AttachmentModel.class.getClassLoader());
        this.text = in.readString();
        this.createdAt = in.readString();
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
