/*
 * Holds a comment row that has attachments: the inherited avatar, name, text and time views plus a
 * horizontal attachment list, all found in the same root view.
 */
package com.dallevia.android.ui.adapters.delegates.stream.holders;

import android.view.View;

import com.dallevia.android.R;

import it.sephiroth.android.library.widget.HListView;

public class CommentAttachmentViewHolder extends CommentViewHolder {
    public HListView attachmentsList;

    public CommentAttachmentViewHolder(View root) {
        super(root);
        attachmentsList = (HListView) root.findViewById(R.id.hlv_stream_comment_attachments);

    }
}
