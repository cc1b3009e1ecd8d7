/*
 * Supplies a CarrierDeliveryStreamActivity intent for the delivery id given at construction;
 * Behavior's launch methods then add the caller's extras and start it.
 */
package com.dallevia.android.utils.role.behaviors.stream;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.CarrierDeliveryStreamActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierDeliveryStreamBehavior extends Behavior {

    /**
     * Final, so one instance always targets the same delivery.
     */
    private final long mDeliveryId;

    public CarrierDeliveryStreamBehavior(long deliveryId) {
        mDeliveryId = deliveryId;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return CarrierDeliveryStreamActivity.getIntent(context, mDeliveryId);
    }
}
