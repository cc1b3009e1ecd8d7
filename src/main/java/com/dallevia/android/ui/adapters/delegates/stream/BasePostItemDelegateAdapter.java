/*
 * Shared binding for stream post rows and the comments under them. bindPostFields fills a post
 * holder's common fields, comment counter, delivery number and location. It then empties the
 * comments container and refills it from the given map of comment models to their views. Each
 * comment view is wrapped in a new holder and bound with bindCommonFields, and comments with
 * attachments also get an attachments list adapter. getTimeAgo turns the creation timestamp into a
 * short relative age.
 */
package com.dallevia.android.ui.adapters.delegates.stream;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.ui.adapters.AttachmentAdapter;
import com.dallevia.android.ui.adapters.delegates.stream.holders.CommentAttachmentViewHolder;
import com.dallevia.android.ui.adapters.delegates.stream.holders.CommentViewHolder;
import com.dallevia.android.ui.adapters.delegates.stream.holders.PostItemViewHolder;
import com.dallevia.android.ui.adapters.delegates.stream.holders.SimpleViewHolder;
import com.dallevia.android.utils.DateUtils;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.StringUtils;
import com.dallevia.android.utils.tracking.AddressUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.Map;

public class BasePostItemDelegateAdapter {
    private static final String TAG = LogUtils.makeLogTag(BasePostItemDelegateAdapter.class);

    protected void bindCommonFields(SimpleViewHolder holder, StreamItemModel itemModel) {
        LogUtils.LOGD(TAG, "common fields = " + itemModel.getName() + " /" + itemModel.getText() + " /" + itemModel.getCreatedAt());

        holder.name.setText(itemModel.getName());
        holder.text.setText(itemModel.getText());
        String timeAgo = getTimeAgo(itemModel.getCreatedAt());
        holder.timeAgo.setText(timeAgo);

        // Image loading goes through the ImageLoader singleton, which has to be initialised before
        // this call.
        ImageLoader.getInstance().displayImage(itemModel.getAvatarPath(), holder.avatar);
    }

    private String getTimeAgo(String createdAt) {
        Date now = new Date();
        Date dateFrom = DateUtils.fromFullTimestampToDate(createdAt);
        LogUtils.LOGD(TAG, "DATES " + now + "; " + dateFrom);
        // A timestamp that cannot be parsed yields null instead of an age.
        if (dateFrom == null) {
            return null;
        }

        // This is the number of whole seconds since creation. A future timestamp gives a negative
        // difference, every part stays zero or below, and the result falls through to "Now".
        long diffInSeconds = (now.getTime() - dateFrom.getTime()) / 1000;

        // days, hours, minutes, seconds
        long[] times = {0, 0, 0, 0};
        // Each step keeps the remainder for one unit and carries the rest up. For example, 3725
        // seconds gives 5 seconds, then 62 minutes kept as 2, then 1 hour and 0 days.
        times[3] = diffInSeconds >= 60 ? diffInSeconds % 60 : diffInSeconds;
        diffInSeconds /= 60;
        times[2] = diffInSeconds >= 60 ? diffInSeconds % 60 : diffInSeconds;
        diffInSeconds /= 60;
        times[1] = diffInSeconds >= 24 ? diffInSeconds % 24 : diffInSeconds;
        diffInSeconds /= 24;
        times[0] = diffInSeconds;

        LogUtils.LOGD(TAG, String.format("%d day%s, %d hour%s, %d minute%s, %d second%s ago",
                times[0],
                times[0] > 1 ? "s" : "",
                times[1],
                times[1] > 1 ? "s" : "",
                times[2],
                times[2] > 1 ? "s" : "",
                times[3],
                times[3] > 1 ? "s" : ""
        ));

        // Only the largest non-zero unit is shown, so 3725 seconds becomes "1h" and 90000 seconds
        // becomes "1d".
        if (times[0] > 0) {
            return String.format("%dd", times[0]);
        } else if (times[1] > 0) {
            return String.format("%dh", times[1]);
        } else if (times[2] > 0) {
            return String.format("%dm", times[2]);
        } else if (times[3] > 0) {
            return String.format("%ds", times[3]);
        } else {
            return "Now";
        }
    }

    protected void bindPostFields(PostItemViewHolder holder, PostStreamItemModel itemModel, Context context,
                                  Map<CommentStreamItemModel, View> commentViewList) {
        bindCommonFields(holder, itemModel);
        Resources res = context.getResources();
        String commentsText = null;
        // Zero comments use the plain label; otherwise the count both picks the plural form and
        // fills its placeholder.
        if (itemModel.getCommentsCount() == 0) {
            commentsText = res.getString(R.string.label_comment);
        } else {
            commentsText = res.getQuantityString(R.plurals.comment_plural, itemModel.getCommentsCount(), itemModel.getCommentsCount());
        }
        holder.commentsCounter.setText(commentsText);

        holder.deliveryNo.setText("Delivery # " + StringUtils.processUiValue(itemModel.getDeliveryNo()));

        // Rows are recycled, so the location is shown or hidden on every bind and never left over
        // from the previous post.
        if (itemModel.getLocation() != null) {
            holder.location.setVisibility(View.VISIBLE);
            String address = AddressUtil.buildShortAddressWithZip(itemModel.getLocation());
            holder.location.setText(address);
        } else {
            holder.location.setVisibility(View.GONE);
        }

        // The container is cleared before re-adding, so a recycled row does not keep the previous
        // post's comments.
        holder.comments.removeAllViews();
        // The counter and separator are hidden together when there are no comments, so the counter
        // text set above is only seen for one or more.
        if (itemModel.getCommentsCount() == 0) {
            holder.commentsCounter.setVisibility(View.GONE);
            holder.commentsSeparator.setVisibility(View.GONE);
        } else {
            holder.commentsCounter.setVisibility(View.VISIBLE);
            holder.commentsSeparator.setVisibility(View.VISIBLE);
        }
        // set comments
        for (Map.Entry<CommentStreamItemModel, View> entry : commentViewList.entrySet()) {
            // Comments are added in the map's iteration order, and each comment view is bound
            // again every time its post is bound.
            CommentStreamItemModel comment = entry.getKey();
            LogUtils.LOGD(TAG, "comment " + comment + " view " + entry.getValue());
            // comment with attachments
            if (comment.getAttachments().size() > 0) {
                CommentAttachmentViewHolder commentAttachmentViewHolder = new CommentAttachmentViewHolder(entry.getValue());
                bindCommonFields(commentAttachmentViewHolder, entry.getKey());
                AttachmentAdapter attachmentAdapter = createAttachmentsAdapter(comment, context);
                commentAttachmentViewHolder.attachmentsList.setAdapter(attachmentAdapter);
                commentAttachmentViewHolder.attachmentsList.setOnItemClickListener(attachmentAdapter);
            } else {// add as just comment
                CommentViewHolder commentViewHolder = new CommentViewHolder(entry.getValue());
                bindCommonFields(commentViewHolder, entry.getKey());
            }
            LogUtils.LOGW(TAG, "add view comment " + entry.getValue());
            // A comment has one view, which may still sit in the row that showed its post before.
            if (entry.getValue().getParent() != null) {
                ((ViewGroup) entry.getValue().getParent()).removeView(entry.getValue());
            }
            holder.comments.addView(entry.getValue());
        }
    }


    private AttachmentAdapter createAttachmentsAdapter(CommentStreamItemModel commentItemModel, Context context) {
        return new AttachmentAdapter(context, commentItemModel.getAttachments());
    }
}
