/*
 * Category row model that also carries a counter shown beside the label.
 */
package com.dallevia.android.ui.adapters.delegates.categories.textWithCounters;

import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;

public class TextWithCounterDataModel extends BaseCategoriesDelegateAdapter.BaseCategoriesDataModel {
    /**
     * Kept as ready-to-show text rather than a number, so any formatting happens before the model
     * is built.
     */
    private final String mCount;

    public TextWithCounterDataModel(int categoryId, String label, int iconResId, String count) {
        super(categoryId, label, iconResId);
        this.mCount = count;
    }

    public String getCount() {
        return mCount;
    }

    @Override
    public int getType() {
        return CategoriesItemTypes.TYPE_TEXT_WITH_COUNTER;
    }
}
