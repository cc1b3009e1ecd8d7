/*
 * Caches the views of a post row. It extends the shared header views with a comments counter,
 * location, delivery number, separator and a container for comment views. Typefaces are applied
 * once at construction, so binding code only needs to set content.
 */
package com.dallevia.android.ui.adapters.delegates.stream.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.utils.FontUtils;

public class PostItemViewHolder extends SimpleViewHolder {
    public final TextView commentsCounter;
    public final TextView location;
    public final TextView deliveryNo;
    public final View commentsSeparator;
    public final LinearLayout comments;

    public PostItemViewHolder(View root) {
        super(root);
        commentsSeparator = root.findViewById(R.id.separator);

        commentsCounter = (TextView) root.findViewById(R.id.tv_stream_comments);
        FontUtils.setRegularTypeface(commentsCounter);

        location = (TextView) root.findViewById(R.id.tv_stream_location);
        FontUtils.setLightTypeface(location);

        deliveryNo = (TextView) root.findViewById(R.id.tv_stream_delivery_no);
        FontUtils.setLightTypeface(deliveryNo);

        // Container for the comment views that delegates receive from StreamAdapter.
        comments = (LinearLayout) root.findViewById(R.id.ll_comments);
    }
}
