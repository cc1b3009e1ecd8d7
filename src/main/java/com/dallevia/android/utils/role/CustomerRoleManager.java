/*
 * Builds the customer-side Behavior objects that RoleManager uses for the customer role. Login,
 * content info, shipment stream, tracking and post creation are supported. The in-transit info,
 * status message, activity post, activity stream and fuel log builds throw
 * UnsupportedOperationException, so the matching RoleManager launch methods fail for customers
 * before any activity starts.
 */
package com.dallevia.android.utils.role;

import android.os.Bundle;

import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.customer.CustomerContentInfoWrapper;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.behaviors.Behavior;
import com.dallevia.android.utils.role.behaviors.delivery.CustomerContentInfoBehavior;
import com.dallevia.android.utils.role.behaviors.login.CustomerLoginSuccessfulBehavior;
import com.dallevia.android.utils.role.behaviors.post.CustomerCreatePostBehaviour;
import com.dallevia.android.utils.role.behaviors.stream.CustomerShipmentStreamBehavior;
import com.dallevia.android.utils.role.behaviors.tracking.CustomerTrackingBehavior;

class CustomerRoleManager extends RoleManager {
    private static final String TAG = LogUtils.makeLogTag(CustomerRoleManager.class);

    @Override
    protected Behavior buildLoginBehavior(final boolean isNeedToRelogin) {
        return new CustomerLoginSuccessfulBehavior(isNeedToRelogin);
    }

    @Override
    protected Behavior buildContentInfoBehavior(final Bundle extras) {
        // Reads the delivery from "customer_delivery_model" rather than the carrier's "leg_model"
        // key, so callers must use the key that matches the current role.
        final CustomerDeliveryShortModel customerDelivery = extras.getParcelable("customer_delivery_model");
        LogUtils.LOGD(TAG, "customer delivery = " + customerDelivery);
        return new CustomerContentInfoBehavior(new CustomerContentInfoWrapper(customerDelivery));
    }

    @Override
    protected Behavior buildInTransitContentInfoBehavior(Bundle extras) {
        // The exception is thrown during the build step, so launchInTransitContentInfoActivity
        // passes it straight to its caller.
        throw new UnsupportedOperationException("buildInTransitContentInfoBehavior not allowed for customer");
    }

    @Override
    protected Behavior buildStreamBehavior(final long deliveryId) {
        return new CustomerShipmentStreamBehavior(deliveryId);
    }

    @Override
    protected Behavior buildTrackingBehavior(final DeliveryFullModel fullModel, final long deliveryId, final int categoryId, final DeliveryShortModel carrierDelivery, final CustomerDeliveryShortModel customerDelivery) {
        // Only customerDelivery is used; the full model, ids and carrier delivery are ignored, so
        // the tracking overloads that pass null here build a behavior around null.
        return new CustomerTrackingBehavior(customerDelivery);
    }

    @Override
    protected Behavior buildCreatePostBehavior(final long deliveryId) {
        return new CustomerCreatePostBehaviour(deliveryId);
    }

    @Override
    protected Behavior buildCreateStatusMessageBehavior(final long deliveryId) {
        throw new UnsupportedOperationException("buildCreateStatusMessageBehavior not allowed for customer");
    }

    @Override
    protected Behavior buildCreateActivityPostBehavior() {
        throw new UnsupportedOperationException("buildCreateActivityPostBehavior not allowed for customer");
    }

    @Override
    protected Behavior buildActivityStreamBehavior() {
        throw new UnsupportedOperationException("buildActivityStreamBehavior not allowed for customer");
    }

    @Override
    protected Behavior buildFuelLogBehavior() {
        throw new UnsupportedOperationException("buildFuelLogBehavior not allowed for customer");
    }
}
