/*
 * Supplies a CustomerTrackingActivity intent from a customer delivery short model fixed at
 * construction, the customer counterpart of CarrierTrackingBehavior, which takes separate ids
 * instead.
 */
package com.dallevia.android.utils.role.behaviors.tracking;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.ui.activities.customer.CustomerTrackingActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CustomerTrackingBehavior extends Behavior {

    /**
     * The only input to getIntent besides the context.
     */
    private final CustomerDeliveryShortModel mDelivery;

    public CustomerTrackingBehavior(CustomerDeliveryShortModel delivery) {
        mDelivery = delivery;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return CustomerTrackingActivity.getIntent(context, mDelivery);
    }
}
