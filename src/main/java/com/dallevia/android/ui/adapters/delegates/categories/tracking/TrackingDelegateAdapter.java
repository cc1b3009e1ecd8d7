/*
 * Delegate for the tracking category row: after the base binding it picks a status image from the
 * model's tracking state, or hides the image.
 */
package com.dallevia.android.ui.adapters.delegates.categories.tracking;

import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

@DelegateAdapterType(itemType = CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_TRACKING)
public class TrackingDelegateAdapter extends BaseCategoriesDelegateAdapter<TrackingDataModel, TrackingViewHolder> {


    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_item_categories_tracking;
    }

    @Override
    protected TrackingViewHolder getViewHolder(View convertView) {
        return new TrackingViewHolder(convertView);
    }

    /**
     * Tracking gives the marker image and Paused the paused image; Normal, and also a null state,
     * both fall to the last branch.
     */
    @Override
    protected void complementConvertView(TrackingViewHolder tag, TrackingDataModel model) {
        TrackingDataModel.TrackingState trackingState = model.getTrackingState();
        if (TrackingDataModel.TrackingState.Tracking == trackingState) {
            tag.setTrackingImage(R.drawable.ic_categories_marker);
        } else if (TrackingDataModel.TrackingState.Paused == trackingState) {
            tag.setTrackingImage(R.drawable.ic_categories_paused);
        } else {
            // Hiding is needed for recycled views, which may still show the image from an earlier
            // tracking row.
            tag.hideTrackingImage();
        }
    }
}
