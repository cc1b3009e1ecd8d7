/*
 * Turns server data into PostStreamItemModel objects for an activity stream.
 * fromStatusMessageToStreamItem builds a display name, a host-prefixed avatar URL, an optional
 * single attachment and a kind label read through the content resolver. prepareActivityItems calls
 * createPostItem once per activity item, in input order. createPostItem copies the post fields,
 * then appends one CommentStreamItemModel per comment.
 */
package com.dallevia.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.ActivityItemListModel;
import com.dallevia.android.data.model.carrier.ActivityItemModel;
import com.dallevia.android.data.model.carrier.AttachmentModel;
import com.dallevia.android.data.model.carrier.CommentModel;
import com.dallevia.android.data.model.carrier.StatusMessageModel;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.processor.net.methods.CloudHttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains utilities methods for processing activity items.
 */
public class ActivityStreamUtils {

    public static PostStreamItemModel fromStatusMessageToStreamItem(StatusMessageModel message, Context context){
        PostStreamItemModel item = new PostStreamItemModel();

        // The name comes from the profile's first and last names via buildName, so a blank part is
        // dropped and no stray space is left.
        String name = buildName(message.getUser().getUserProfile().getFirstName(), message.getUser().getUserProfile().getLastName());
        item.setName(name);
        // The profile's medium picture URL is appended to the server host, so it must be a path
        // relative to that host.
        item.setAvatarPath(CloudHttpMethod.getShortServerHost(new Uri.Builder()).toString()+ message.getUser().getUserProfile().getPic().getMedium().getUrl());
        item.setText(message.getKind());

        // Attachments are set only when the message carries a document URL; otherwise
        // setAttachments is not called for this item.
        if(message.getDocumentUrl() != null) {
            List<AttachmentModel> attachments = new ArrayList<>();
            AttachmentModel attachment = createAttachment(message);
            attachments.add(attachment);
            item.setAttachments(attachments);
        }

        // The text that remains is the readable kind name from the local kinds table, or null when
        // no row matches the message's kind.
        item.setText(getKindText(message.getKind(), context));
        item.setLocation(message.getLocation());
        item.setCommentsCount(0);
        item.setCreatedAt(message.getCreatedAt());

        return item;
    }

    /**
     * Queries the kinds URI built from the kind value and reads the kind_name column of the first
     * row. A null cursor or an empty result gives null.
     */
    private static String getKindText(String kind, Context context){
        String kindText = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CloudContract.Kinds.buildKindsUri(kind), null, null, null, null);
        if(cursor == null){
            return kindText;
        } else {
            try {
                if(cursor.getCount() != 0){

                    cursor.moveToFirst();
                    kindText = cursor.getString(cursor.getColumnIndex("kind_name"));
                } else {
                    cursor.close();
                }

            } finally {
                cursor.close();
            }
        }
        return kindText;
    }

    private static AttachmentModel createAttachment(StatusMessageModel message){
        AttachmentModel attachment = new AttachmentModel();
        attachment.setImage(message.getDocumentUrl());
        attachment.setPreview(message.getDocumentUrl());
        return attachment;
    }




    /**
     * Joins first and last name with one space, falling back to whichever part is not null or
     * blank. For example, ("Ann", "Lee") gives "Ann Lee", ("  ", "Lee") gives "Lee", and ("Ann",
     * null) gives "Ann". When the first part is blank, the last part is returned as it is, even if
     * it is null or blank too.
     */
    private static String buildName(String firstName, String lastName){
        String postName = null;

        if(firstName == null || firstName.trim().equals("")){
            postName = lastName;
        } else if(lastName == null || lastName.trim().equals("")){
            postName = firstName;
        } else if((firstName == null && lastName == null) || (firstName.trim().equals("") && lastName.trim().equals(""))){
            postName = null;
        } else {
            postName = firstName + " " + lastName;
        }
        return postName;
    }

    /**
     * Both overloads produce one stream item per activity item, in iteration order; an empty input
     * gives an empty list.
     */
    public static List<PostStreamItemModel> prepareActivityItems(List<ActivityItemModel> items){
        List<PostStreamItemModel> streamItems = new ArrayList<>();
        for(ActivityItemModel item : items) {
            createPostItem(streamItems, item);
        }
        return streamItems;
    }

    public static List<PostStreamItemModel> prepareActivityItems(ActivityItemListModel items){
        List<PostStreamItemModel> streamItems = new ArrayList<>();
        for(ActivityItemModel item : items){
            createPostItem(streamItems, item);
        }
        return streamItems;
    }



    private static void createPostItem(List<PostStreamItemModel> streamItems, ActivityItemModel item){
        PostStreamItemModel streamItem = createPostItem(item);

        streamItems.add(streamItem);
    }

    public static PostStreamItemModel createPostItem(ActivityItemModel item){
        PostStreamItemModel streamItem = new PostStreamItemModel();

        streamItem.setId(item.getId());
        if(!item.getAuthor().getPics().getMedium().startsWith("http")) {
            streamItem.setAvatarPath(CloudHttpMethod.getShortServerHost(new Uri.Builder()).toString() + item.getAuthor().getPics().getMedium());
        } else {
            streamItem.setAvatarPath(item.getAuthor().getPics().getMedium());
        }
        streamItem.setAttachments(item.getAttachments());
        streamItem.setName(item.getAuthor().getName());
        streamItem.setText(item.getText());
        // The comment count and the hasComments flag both come from the same comments list, so
        // they always agree.
        streamItem.setCommentsCount(item.getComments().size());
        streamItem.setLocation(item.getLocation());
        streamItem.hasComments(item.getComments().size()>0);
        streamItem.setCreatedAt(item.getCreatedAt());

        for(AttachmentModel attachment : streamItem.getAttachments()){
            attachment.setImage(attachment.getImage());
            attachment.setPreview(attachment.getPreview());
        }

        if(item.getComments().size() == 0){
            return streamItem;
        }
        // Each comment becomes a CommentStreamItemModel, added in list order, with its avatar path
        // resolved by the same "http" prefix rule as the post author's.
        for(CommentModel comment : item.getComments()){
            CommentStreamItemModel commentItem = new CommentStreamItemModel();


            commentItem.setId(comment.getId());
            if(!comment.getAuthor().getPics().getMedium().startsWith("http")) {
                commentItem.setAvatarPath(CloudHttpMethod.getShortServerHost(new Uri.Builder()).toString() + comment.getAuthor().getPics().getMedium());
            } else {
                commentItem.setAvatarPath(comment.getAuthor().getPics().getMedium());
            }
            commentItem.setAttachments(comment.getAttachments());
            commentItem.setName(comment.getAuthor().getName());
            commentItem.setText(comment.getText());
            commentItem.setCreatedAt(comment.getCreatedAt());

            streamItem.addComment(commentItem);

            for(AttachmentModel attachment : commentItem.getAttachments()){
                attachment.setImage(attachment.getImage());
                attachment.setPreview(attachment.getPreview());
            }
        }

        return streamItem;
    }
}
