/*
 * Builds the carrier-side Behavior objects that RoleManager uses for the driver and carrier roles.
 * Each build method wraps its inputs in a carrier-specific Behavior. Both content info screens
 * read the leg from the "leg_model" extra and wrap it in a CarrierContentInfoWrapper, and the
 * tracking build ignores the customer delivery argument. None of its build methods throws
 * UnsupportedOperationException.
 */
package com.dallevia.android.utils.role;

import android.os.Bundle;

import com.dallevia.android.data.model.carrier.CarrierContentInfoWrapper;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.utils.role.behaviors.Behavior;
import com.dallevia.android.utils.role.behaviors.delivery.CarrierContentInfoBehavior;
import com.dallevia.android.utils.role.behaviors.delivery.InTransitCarrierContentInfoBehavior;
import com.dallevia.android.utils.role.behaviors.fuel.CarrierFuelLogBehavior;
import com.dallevia.android.utils.role.behaviors.login.CarrierLoginSuccessfulBehavior;
import com.dallevia.android.utils.role.behaviors.post.CarrierCreateActivityPostBehaviour;
import com.dallevia.android.utils.role.behaviors.post.CarrierCreatePostBehaviour;
import com.dallevia.android.utils.role.behaviors.post.CarrierCreateStatusMessageBehaviour;
import com.dallevia.android.utils.role.behaviors.stream.CarrierActivityStreamBehavior;
import com.dallevia.android.utils.role.behaviors.stream.CarrierDeliveryStreamBehavior;
import com.dallevia.android.utils.role.behaviors.tracking.CarrierTrackingBehavior;

class CarrierRoleManager extends RoleManager {

    @Override
    protected Behavior buildLoginBehavior(final boolean isNeedToRelogin) {
        return new CarrierLoginSuccessfulBehavior(isNeedToRelogin);
    }

    @Override
    protected Behavior buildContentInfoBehavior(final Bundle extras) {
        // The extras must carry a LegModel under "leg_model"; if that key is absent, getParcelable
        // returns null and the wrapper receives null.
        final LegModel legModel = extras.getParcelable("leg_model");
        return new CarrierContentInfoBehavior(new CarrierContentInfoWrapper(legModel));
    }

    @Override
    protected Behavior buildInTransitContentInfoBehavior(final Bundle extras) {
        // Same lookup as the regular content info screen; only the Behavior type differs, which
        // gives the in-transit variant.
        final LegModel legModel = extras.getParcelable("leg_model");
        return new InTransitCarrierContentInfoBehavior(new CarrierContentInfoWrapper(legModel));
    }

    @Override
    protected Behavior buildStreamBehavior(final long deliveryId) {
        return new CarrierDeliveryStreamBehavior(deliveryId);
    }

    @Override
    protected Behavior buildTrackingBehavior(final DeliveryFullModel fullModel, final long deliveryId, final int categoryId, final DeliveryShortModel carrierDelivery, final CustomerDeliveryShortModel customerDelivery) {
        // customerDelivery is dropped; when the customer overload of launchTrackingActivity
        // reaches this method, deliveryId and categoryId arrive as -1 and carrierDelivery as null.
        return new CarrierTrackingBehavior(fullModel, deliveryId, categoryId, carrierDelivery);
    }

    @Override
    protected Behavior buildCreatePostBehavior(final long deliveryId) {
        return new CarrierCreatePostBehaviour(deliveryId);
    }

    @Override
    protected Behavior buildCreateStatusMessageBehavior(final long deliveryId) {
        return new CarrierCreateStatusMessageBehaviour(deliveryId);
    }

    @Override
    protected Behavior buildCreateActivityPostBehavior() {
        return new CarrierCreateActivityPostBehaviour();
    }

    @Override
    protected Behavior buildActivityStreamBehavior() {
        return new CarrierActivityStreamBehavior();
    }

    @Override
    protected Behavior buildFuelLogBehavior() {
        return new CarrierFuelLogBehavior();
    }
}
