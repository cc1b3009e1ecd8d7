/*
 * Item type codes for the category list.
 */
package com.dallevia.android.ui.adapters.delegates.categories;

import com.dallevia.android.ui.adapters.delegates.ItemTypes;

public class CategoriesItemTypes extends ItemTypes {
    /**
     * Each value is shared by one model's getType and one adapter's DelegateAdapterType
     * annotation, so the two must change together.
     */
    public static final int TYPE_TEXT_WITH_COUNTER = 3;
    public static final int TYPE_DELIVERY_CATEGORY_TRACKING = 4;
    public static final int TYPE_DELIVERY_CATEGORY_ACTIVITY_STREAM = 5;
    public static final int TYPE_DELIVERY_CATEGORY_FUEL_LOG = 6;
}
