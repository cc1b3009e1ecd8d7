/*
 * Implemented by an activity that hosts a delivery list, to open the delivery the user picked.
 * Also holds the bundle keys used to pass delivery data between screens.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.os.Bundle;

public interface OnDeliveryListCallbacks {

    public static final String EXTRA_DELIVERY_SHORT =
            "delivery_short";
    public static final String EXTRA_DELIVERY =
            "delivery";
    public static final String EXTRA_CUSTOMER_DELIVERY_MODEL =
            "customer_delivery_model";
    public static final String EXTRA_CONTENT_WRAPPER =
            "content_wrapper";
    public static final String EXTRA_FROM_LIST =
            "from_list";
    public static final String EXTRA_LEG_MODEL =
            "leg_model";

    /**
     * DeliveryListFragment calls this with the category id and a bundle holding "category_id",
     * EXTRA_DELIVERY and EXTRA_FROM_LIST.
     */
    void onDeliverySelected(final int categoryId, final Bundle args);
}
