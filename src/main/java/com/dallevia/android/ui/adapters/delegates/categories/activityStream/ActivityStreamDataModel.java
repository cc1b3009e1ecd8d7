/*
 * Category row model for the activity stream entry, adding nothing to the base model except its
 * item type.
 */
package com.dallevia.android.ui.adapters.delegates.categories.activityStream;

import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;

public class ActivityStreamDataModel extends BaseCategoriesDelegateAdapter.BaseCategoriesDataModel {
    public ActivityStreamDataModel(int categoryId, String label, int iconResId) {
        super(categoryId, label, iconResId);
    }

    /**
     * This value must match the itemType on ActivityStreamDelegateAdapter for the row to reach
     * that delegate.
     */
    @Override
    public int getType() {
        return CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_ACTIVITY_STREAM;
    }
}
