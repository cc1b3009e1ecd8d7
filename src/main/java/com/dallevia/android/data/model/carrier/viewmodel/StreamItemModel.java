package com.dallevia.android.data.model.carrier.viewmodel;

import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by the post and comment items of a stream. Subclasses parcel these fields
 * themselves and provide the CREATOR.
 */
public abstract class StreamItemModel implements Parcelable {

    protected long id;
    protected String text;
    protected String name;
    protected String timeAgo;
    protected String avatarPath;
    protected String createdAt;
    protected List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }
}
