/*
 * Delegate for the fuel log category row, built like the activity stream delegate with the base
 * holder and no extra binding.
 */
package com.dallevia.android.ui.adapters.delegates.categories.fuel;

import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

@DelegateAdapterType(itemType = CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_FUEL_LOG)
public class FuelLogDelegateAdapter extends BaseCategoriesDelegateAdapter<FuelLogDataModel, BaseCategoriesDelegateAdapter.BaseCategoriesViewHolder> {
    @Override
    protected int getLayoutResourceId() {
        // Shares the activity stream row layout, so that layout must keep the icon view and text
        // view the base holder looks up.
        return R.layout.list_item_categories_activity_stream;
    }

    @Override
    protected BaseCategoriesViewHolder getViewHolder(View convertView) {
        return new BaseCategoriesViewHolder(convertView);
    }

    /**
     * No extra views to bind; the label and icon come from the base getView.
     */
    @Override
    protected void complementConvertView(BaseCategoriesViewHolder tag, FuelLogDataModel model) {

    }
}
