/*
 * Renders a stream post that has attachments. getView reuses or inflates the attachments post
 * layout and keeps its holder in the row tag. It binds the shared post fields and comments through
 * bindPostFields. It then gives the row's attachments list a fresh adapter over the post's
 * attachments.
 */
package com.dallevia.android.ui.adapters.delegates.stream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.CommentStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.ui.adapters.AttachmentAdapter;
import com.dallevia.android.ui.adapters.delegates.stream.holders.PostItemAttachmentsViewHolder;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.adapters.util.StreamDelegateAdapter;

import java.util.Map;

@DelegateAdapterType(itemType = StreamItemTypes.POST_WITH_ATTACHMENTS_ITEM_TYPE)
public class PostItemAttachmentsDelegateAdapter extends BasePostItemDelegateAdapter implements StreamDelegateAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                        Object item, Map<CommentStreamItemModel, View> subViews) {
        // The item must be a PostStreamItemModel; any other type fails this cast.
        PostStreamItemModel postItemModel = (PostStreamItemModel) item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stream_post_wt_attachments, parent, false);
            assert convertView != null;
            convertView.setTag(new PostItemAttachmentsViewHolder(convertView));
        }

        PostItemAttachmentsViewHolder holder = (PostItemAttachmentsViewHolder) convertView.getTag();
        bindPostFields(holder, postItemModel, convertView.getContext(), subViews);
        // A new adapter is built on every bind, so a recycled row shows this post's attachments
        // and not the previous one's.
        AttachmentAdapter attachmentAdapter = createAttachmentsAdapter(postItemModel, convertView.getContext());
        holder.attachmentsList.setAdapter(attachmentAdapter);
        // The same adapter also serves as the list's item click listener.
        holder.attachmentsList.setOnItemClickListener(attachmentAdapter);
        return convertView;
    }


    /**
     * This is separate from the base class's private comment version because it reads the
     * attachments from the post model.
     */
    private AttachmentAdapter createAttachmentsAdapter(PostStreamItemModel postItemModel, Context context) {
        return new AttachmentAdapter(context, postItemModel.getAttachments());
    }

}
