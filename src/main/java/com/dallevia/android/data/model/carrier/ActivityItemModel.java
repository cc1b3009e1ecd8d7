package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of an activity stream, as sent by the server, with its author, attachments, comments
 * and location.
 */
public class ActivityItemModel implements Parcelable {

    private long id;
    private String text;
    private AuthorModel author;
    private List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
    private List<CommentModel> comments = new ArrayList<CommentModel>();
    private DirectionModel location;
    private String createdAt;

    public ActivityItemModel() {
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * Never null: an explicit JSON null is replaced by an empty list.
     */
    public List<CommentModel> getComments() {
        if (comments == null) {
            comments = new ArrayList<CommentModel>();
        }
        return comments;
    }

    public DirectionModel getLocation() {
        return location;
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
        dest.writeString(this.text);
        dest.writeParcelable(this.author, flags);
        dest.writeList(this.attachments);
        dest.writeList(this.comments);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.createdAt);
    }

    private ActivityItemModel(Parcel in) {
        this.id = in.readLong();
        this.text = in.readString();
        this.author = in.readParcelable(AuthorModel.class.getClassLoader());
        this.attachments = new ArrayList<AttachmentModel>();
        in.readList(this.attachments, AttachmentModel.class.getClassLoader());
        this.comments = new ArrayList<CommentModel>();
        in.readList(this.comments, CommentModel.class.getClassLoader());
        this.location = in.readParcelable(DirectionModel.class.getClassLoader());
        this.createdAt = in.readString();
    }

    public static final Creator<ActivityItemModel> CREATOR = new Creator<ActivityItemModel>() {
        @Override
        public ActivityItemModel createFromParcel(Parcel source) {
            return new ActivityItemModel(source);
        }

        @Override
        public ActivityItemModel[] newArray(int size) {
            return new ActivityItemModel[size];
        }
    };
}
