/*
 * View holder for tracking rows that adds a status image to the base icon and label holder.
 */
package com.dallevia.android.ui.adapters.delegates.categories.tracking;

import android.view.View;
import android.widget.ImageView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;

public class TrackingViewHolder extends BaseCategoriesDelegateAdapter.BaseCategoriesViewHolder {
    private ImageView mTrackingView;

    public TrackingViewHolder(View rootView) {
        super(rootView);
        mTrackingView = (ImageView) rootView.findViewById(R.id.iv_tracking);
    }

    public void setTrackingImage(int drawable) {
        // Visibility is set again because hideTrackingImage may have hidden this recycled view.
        mTrackingView.setVisibility(View.VISIBLE);
        mTrackingView.setImageResource(drawable);
    }

    public void hideTrackingImage() {
        // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
        // between states.
        mTrackingView.setVisibility(View.INVISIBLE);
    }
}
