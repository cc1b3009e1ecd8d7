/*
 * Supplies a CustomerDeliveryStreamActivity intent for a shipment id fixed at construction, the
 * customer counterpart of CarrierDeliveryStreamBehavior.
 */
package com.dallevia.android.utils.role.behaviors.stream;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.customer.CustomerDeliveryStreamActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CustomerShipmentStreamBehavior extends Behavior {

    /**
     * Handed unchanged to CustomerDeliveryStreamActivity.getIntent on each call.
     */
    private final long mShipmentId;

    public CustomerShipmentStreamBehavior(long shipmentId) {
        mShipmentId = shipmentId;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return CustomerDeliveryStreamActivity.getIntent(context, mShipmentId);
    }
}
