/*
 * Supplies a CarrierTrackingActivity intent from a delivery id, category id and short delivery
 * model captured at construction; Behavior's launch methods then put the caller's extras on it and
 * start it.
 */
package com.dallevia.android.utils.role.behaviors.tracking;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.ui.activities.carrier.CarrierTrackingActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierTrackingBehavior extends Behavior {

    private final long mDeliveryId;
    private final int mCategoryId;
    private final DeliveryShortModel mCarrierDelivery;

    public CarrierTrackingBehavior(DeliveryFullModel deliveryFullModel, long deliveryId, int categoryId, DeliveryShortModel carrierDelivery) {
        mDeliveryId = deliveryId;
        mCategoryId = categoryId;
        mCarrierDelivery = carrierDelivery;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        // Arguments go positionally as delivery id, category id, then the short model, matching
        // the order the constructor receives them.
        return CarrierTrackingActivity.getIntent(context, mDeliveryId, mCategoryId, mCarrierDelivery);
    }
}
