/*
 * Category row model for the fuel log entry; only the item type differs from the base model.
 */
package com.dallevia.android.ui.adapters.delegates.categories.fuel;

import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;

public class FuelLogDataModel extends BaseCategoriesDelegateAdapter.BaseCategoriesDataModel {
    public FuelLogDataModel(int categoryId, String label, int iconResId) {
        super(categoryId, label, iconResId);
    }

    @Override
    public int getType() {
        // Must equal the itemType on FuelLogDelegateAdapter for rows to be routed there.
        return CategoriesItemTypes.TYPE_DELIVERY_CATEGORY_FUEL_LOG;
    }
}
