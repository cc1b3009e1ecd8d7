/*
 * Holds one comment in a stream view, orders comments by creation time, and moves a comment
 * through Android's Parcel. The id, text, author name, relative time, avatar path, timestamp and
 * attachments are inherited fields. writeToParcel and the private Parcel constructor must handle
 * them in exactly the same order, because Parcel data carries no field names and any mismatch
 * shifts every later read.
 */
package com.dallevia.android.data.model.carrier.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.AttachmentModel;
import com.dallevia.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Represents comment stream item view model.
 */
public class CommentStreamItemModel extends StreamItemModel implements Parcelable, Comparable<CommentStreamItemModel>{


    @Override
    public String toString() {
        return "CommentStreamItemModel{" +
                "id='" + id + '\'' +
                ", text=" + text +
                '}';
    }

    /**
     * Orders by creation instant. Both createdAt strings go through
     * DateUtils.fromFullTimestampToDate and the resulting Dates are compared, so a comment created
     * earlier sorts before a later one and a sorted list starts with the oldest comment.
     */
    @Override
    public int compareTo(final CommentStreamItemModel commentStreamItemModel) {
        final Date date = DateUtils.fromFullTimestampToDate(createdAt);
        final Date dateToCompare = DateUtils.fromFullTimestampToDate(commentStreamItemModel.createdAt);

        return date.compareTo(dateToCompare);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeString(this.timeAgo);
        dest.writeString(this.avatarPath);
        dest.writeString(this.createdAt);
        dest.writeList(this.attachments);
    }

    public static Parcelable.Creator<CommentStreamItemModel> CREATOR = new Parcelable.Creator<CommentStreamItemModel>() {
        @Override
        public CommentStreamItemModel createFromParcel(final Parcel source) {
            return new CommentStreamItemModel(source);
        }

        @Override
        public CommentStreamItemModel[] newArray(final int size) {
            return new CommentStreamItemModel[size];
        }
    };

    private CommentStreamItemModel(final Parcel in) {
        this.id = in.readLong();
        this.text = in.readString();
        this.name = in.readString();
        this.timeAgo = in.readString();
        this.avatarPath = in.readString();
        this.createdAt = in.readString();
        // A fresh list is created because readList only adds into the list it is given.
        // AttachmentModel's class loader lets the elements be rebuilt.
        this.attachments = new ArrayList<>();
        in.readList(this.attachments, AttachmentModel.class.getClassLoader());
    }

    public CommentStreamItemModel() {
    }
}
