/*
 * Delegate for the activity stream category row: it inflates its own layout and uses the plain
 * base holder, so only the icon and label are bound.
 */
package com.dallevia.android.ui.adapters.delegates.categories.activityStream;

import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 * The annotation links this adapter to models whose getType returns the activity stream code.
 */
@DelegateAdapterType(itemType = CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_ACTIVITY_STREAM)
public class ActivityStreamDelegateAdapter extends BaseCategoriesDelegateAdapter<ActivityStreamDataModel, BaseCategoriesDelegateAdapter.BaseCategoriesViewHolder> {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_item_categories_activity_stream;
    }

    @Override
    protected BaseCategoriesViewHolder getViewHolder(View convertView) {
        return new BaseCategoriesViewHolder(convertView);
    }

    /**
     * Left empty on purpose in effect: the base class has already bound the label and icon, and
     * this row has no other views.
     */
    @Override
    protected void complementConvertView(BaseCategoriesViewHolder tag, ActivityStreamDataModel model) {

    }
}
