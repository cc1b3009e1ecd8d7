/*
 * Base class for stream row holders. It finds the avatar, name, text and time views by fixed ids
 * in the given root and sets bold, regular and light typefaces on the text views. Any layout given
 * to a subclass needs these ids, because findViewById returns null for an absent id.
 */
package com.dallevia.android.ui.adapters.delegates.stream.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.utils.FontUtils;

public abstract class SimpleViewHolder {
    public final ImageView avatar;
    public final TextView name;
    public final TextView text;
    public final TextView timeAgo;

    protected SimpleViewHolder(View root) {
        avatar = (ImageView) root.findViewById(R.id.iv_stream_avatar);

        name = (TextView) root.findViewById(R.id.tv_stream_name);
        FontUtils.setBoldTypeface(name);

        text = (TextView) root.findViewById(R.id.tv_stream_text);
        FontUtils.setRegularTypeface(text);

        timeAgo = (TextView) root.findViewById(R.id.tv_stream_time_ago);
        FontUtils.setLightTypeface(timeAgo);
    }
}
