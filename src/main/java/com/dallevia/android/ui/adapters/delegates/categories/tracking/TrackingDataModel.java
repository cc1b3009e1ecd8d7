/*
 * Category row model for the tracking entry, carrying a tracking state that decides which status
 * image the row shows.
 */
package com.dallevia.android.ui.adapters.delegates.categories.tracking;

import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;

public class TrackingDataModel extends BaseCategoriesDelegateAdapter.BaseCategoriesDataModel {
    /**
     * Tracking and Paused each map to an image; Normal shows none.
     */
    public enum TrackingState {
        Tracking, Paused, Normal
    }

    private final TrackingState mTrackingState;

    public TrackingDataModel(int categoryId, String label, int iconResId, TrackingState trackingState) {
        super(categoryId, label, iconResId);
        mTrackingState = trackingState;
    }

    public TrackingState getTrackingState() {
        return mTrackingState;
    }

    @Override
    public int getType() {
        return CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_TRACKING;
    }

}
