/*
 * Holds a post row that has attachments: every post view from the parent class plus a horizontal
 * attachment list looked up by id in the same root.
 */
package com.dallevia.android.ui.adapters.delegates.stream.holders;

import android.view.View;

import com.dallevia.android.R;

import it.sephiroth.android.library.widget.HListView;

public class PostItemAttachmentsViewHolder extends PostItemViewHolder {
    public final HListView attachmentsList;

    public PostItemAttachmentsViewHolder(View root) {
        super(root);
        attachmentsList = (HListView) root.findViewById(R.id.hlv_stream_post_attachments);
    }
}
