/*
 * Header delegate for the category list, bound to TYPE_HEADER, that only supplies the category
 * header row layout.
 */
package com.dallevia.android.ui.adapters.delegates.categories;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

@DelegateAdapterType(itemType = CategoriesItemTypes.TYPE_HEADER)
public class CategoriesHeaderDelegateAdapter extends HeaderDelegateAdapter {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_item_categories_header;
    }

}
