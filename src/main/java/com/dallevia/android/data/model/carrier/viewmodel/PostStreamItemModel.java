/*
 * Holds one post in a stream view with its delivery number, comment count, location and the
 * comments loaded under it, and carries all of it through Android's Parcel. The post-specific
 * fields are written first, followed by the inherited id, text, name, time, avatar path, timestamp
 * and attachments. The private Parcel constructor reads them back in that same order, so adding a
 * field means changing both places identically. Nested comments go into the parcel as a list and
 * are rebuilt through CommentStreamItemModel's class loader.
 */
package com.dallevia.android.data.model.carrier.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.AttachmentModel;
import com.dallevia.android.data.model.carrier.DirectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents post stream item view model.
 */
public class PostStreamItemModel extends StreamItemModel implements Parcelable{

    private String deliveryNo;

    /**
     * Nothing here ties this count to comments.size(); each value is set on its own.
     */
    private int commentsCount;

    private DirectionModel location;

    /**
     * Kept apart from both commentsCount and the comments list; only hasComments(boolean) changes
     * it.
     */
    private boolean hasComments;

    /**
     * Starts as an empty list, so addComment works on a new instance. After setComments(null),
     * addComment would throw NullPointerException.
     */
    private List<CommentStreamItemModel> comments = new ArrayList<>();

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public DirectionModel getLocation() {
        return location;
    }

    public void setLocation(DirectionModel location) {
        this.location = location;
    }

    /**
     * This is a setter despite its name; the matching getter is isHasComments().
     */
    public void hasComments(boolean hasComments) {
        this.hasComments = hasComments;
    }

    public boolean isHasComments() {
        return hasComments;
    }

    @Override
    public String toString() {
        return "PostStreamItemModel{" +
                "id='" + id + '\'' +
                ", text=" + text +
                ", hasComments=" + this.hasComments +
                ", attachments size=" + this.attachments.size()+
                '}';
    }

    public List<CommentStreamItemModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentStreamItemModel> comments) {
        this.comments = comments;
    }

    public void addComment(final CommentStreamItemModel comment){
        this.comments.add(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.deliveryNo);
        dest.writeInt(this.commentsCount);
        dest.writeParcelable(this.location, flags);
        // The flag is stored as one byte, 1 for true and 0 for false, and the constructor reads
        // any non-zero byte back as true.
        dest.writeByte(this.hasComments ? (byte) 1 : (byte) 0);
        dest.writeList(this.comments);
        dest.writeLong(this.id);
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeString(this.timeAgo);
        dest.writeString(this.avatarPath);
        dest.writeString(this.createdAt);
        dest.writeList(this.attachments);
    }

    public static Parcelable.Creator<PostStreamItemModel> CREATOR = new Parcelable.Creator<PostStreamItemModel>() {
        @Override
        public PostStreamItemModel createFromParcel(final Parcel source) {
            return new PostStreamItemModel(source);
        }

        @Override
        public PostStreamItemModel[] newArray(final int size) {
            return new PostStreamItemModel[size];
        }
    };

    private PostStreamItemModel(final Parcel in) {
        this.deliveryNo = in.readString();
        this.commentsCount = in.readInt();
        this.location = in.readParcelable(DirectionModel.class.getClassLoader());
        this.hasComments = in.readByte() != 0;
        // readList adds into the list it is given, so the list is replaced with a fresh one before
        // reading. CommentStreamItemModel's class loader lets each nested comment be rebuilt
        // through its CREATOR.
        this.comments = new ArrayList<>();
        in.readList(this.comments, CommentStreamItemModel.class.getClassLoader());
        this.id = in.readLong();
        this.text = in.readString();
        this.name = in.readString();
        this.timeAgo = in.readString();
        this.avatarPath = in.readString();
        this.createdAt = in.readString();
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, AttachmentModel.class.getClassLoader());
    }

    public PostStreamItemModel() {
    }
}
