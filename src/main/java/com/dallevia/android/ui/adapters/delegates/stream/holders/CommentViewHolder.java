/*
 * Comment row holder that only uses the shared avatar, name, text and time views.
 */
package com.dallevia.android.ui.adapters.delegates.stream.holders;

import android.view.View;

public class CommentViewHolder extends SimpleViewHolder {

    public CommentViewHolder(View root) {
        super(root);
    }
}
