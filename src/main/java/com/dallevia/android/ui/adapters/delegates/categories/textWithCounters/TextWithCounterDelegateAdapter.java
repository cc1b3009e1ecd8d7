/*
 * Delegate for category rows with a counter: it uses the counter layout and holder, and after the
 * base binding it writes the model's count into the counter view.
 */
package com.dallevia.android.ui.adapters.delegates.categories.textWithCounters;

import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

@DelegateAdapterType(itemType = CategoriesItemTypes.TYPE_TEXT_WITH_COUNTER)
public class TextWithCounterDelegateAdapter extends BaseCategoriesDelegateAdapter<TextWithCounterDataModel, TextWithCounterViewHolder> {

    @Override
    protected int getLayoutResourceId() {
        // This layout must contain tv_counter as well as the icon and text views.
        return R.layout.list_item_categories_with_counter;
    }

    @Override
    protected TextWithCounterViewHolder getViewHolder(View convertView) {
        return new TextWithCounterViewHolder(convertView);
    }

    @Override
    protected void complementConvertView(TextWithCounterViewHolder tag, TextWithCounterDataModel model) {
        // Set on every bind so a recycled row never keeps the previous row's count.
        tag.setCounterText(model.getCount());
    }
}
