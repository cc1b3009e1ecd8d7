/*
 * Chooses the screens to open based on the stored user role. getInstance reads the role string
 * from Chest and returns a new carrier or customer subclass. Each public launch method asks that
 * subclass to build a Behavior, then gives it a fresh Bundle holding a marker key before the
 * behavior starts its activity. Target activities call checkForDirectUsage on their extras to
 * refuse launches that did not come through this path.
 */
package com.dallevia.android.utils.role;

import android.content.Context;
import android.os.Bundle;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.Role;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.utils.role.behaviors.Behavior;

abstract public class RoleManager {
    /**
     * This is the marker extra; only its presence is checked, and its boolean value is never read
     * here.
     */
    private static final String ROLE_MANAGER_INVOKE_ACTIVITY_KEY = "role_manager_invoke_activity_key";

    /**
     * Creates a new manager on every call, with no caching. Role.valueOf throws
     * IllegalArgumentException for a string that names no constant and NullPointerException when
     * no role is stored; driver and carrier share the carrier manager.
     */
    public static RoleManager getInstance() {
        final String userRole = Chest.getInstance().getString("com.dallevia.android::user_role");

        final RoleManager manager;

        switch (Role.valueOf(userRole)) {
            case driver:
            case carrier:
                manager = new CarrierRoleManager();
                break;
            case customer:
                manager = new CustomerRoleManager();
                break;
            default:
                manager = new CarrierRoleManager();
        }

        return manager;
    }

    public static void checkForDirectUsage(final Bundle extras) {
        // IllegalAccessError is an Error subclass, so catch blocks for Exception will not
        // intercept it.
        if (!extras.containsKey(ROLE_MANAGER_INVOKE_ACTIVITY_KEY)) {
            throw new IllegalAccessError("This activity must launch only by role manager");
        }
    }

    /**
     * The two launch helpers differ only in whether a request code is passed on; the extras they
     * create contain just the marker.
     */
    private void launchActivityBy(final Context context, final Behavior behavior) {
        final Bundle extras = new Bundle();
        extras.putBoolean(ROLE_MANAGER_INVOKE_ACTIVITY_KEY, true);
        behavior.launchActivity(context, extras);
    }

    private void launchActivityForResult(final Context context, final Behavior behavior, final int requestCode) {
        final Bundle extras = new Bundle();
        extras.putBoolean(ROLE_MANAGER_INVOKE_ACTIVITY_KEY, true);
        behavior.launchActivityForResult(context, extras, requestCode);
    }

    protected abstract Behavior buildLoginBehavior(boolean isNeedToRelogin);

    public void onLoginSuccessful(final Context context) {
        // Defaults isNeedToRelogin to true.
        onLoginSuccessful(context, true);
    }

    public void onLoginSuccessful(final Context context, final boolean isNeedToRelogin) {
        launchActivityBy(context, buildLoginBehavior(isNeedToRelogin));
    }

    protected abstract Behavior buildContentInfoBehavior(final Bundle extras);

    public void launchContentInfoActivity(final Context context, final Bundle extras) {
        launchActivityBy(context, buildContentInfoBehavior(extras));
    }

    protected abstract Behavior buildInTransitContentInfoBehavior(final Bundle extras);

    public void launchInTransitContentInfoActivity(final Context context, final Bundle extras) {
        launchActivityBy(context, buildInTransitContentInfoBehavior(extras));
    }

    protected abstract Behavior buildStreamBehavior(final long deliveryId);

    public void launchStreamActivity(final Context context, final long deliveryId) {
        launchActivityBy(context, buildStreamBehavior(deliveryId));
    }

    protected abstract Behavior buildTrackingBehavior(final DeliveryFullModel fullModel, final long deliveryId, final int categoryId, final DeliveryShortModel carrierDelivery, final CustomerDeliveryShortModel customerDelivery);

    public void launchTrackingActivity(final Context context, final long deliveryId, final int categoryId, final DeliveryShortModel carrierDelivery) {
        launchActivityBy(context, buildTrackingBehavior(null, deliveryId, categoryId, carrierDelivery, null));
    }

    public void launchTrackingActivity(final Context context, final DeliveryFullModel fullModel, final int categoryId, final DeliveryShortModel carrierDelivery) {
        // Takes the delivery id from fullModel.getId(), so fullModel must not be null.
        launchActivityBy(context, buildTrackingBehavior(fullModel, fullModel.getId(), categoryId, carrierDelivery, null));
    }

    public void launchTrackingActivity(final Context context, final CustomerDeliveryShortModel customerDeliveryShortModel) {
        // Passes -1 as id and category and no carrier data. CarrierRoleManager would receive these
        // values unchanged.
        launchActivityBy(context, buildTrackingBehavior(null, -1, -1, null, customerDeliveryShortModel));
    }

    public void launchTrackingActivity(final Context context, final long deliveryId, final int categoryId, final DeliveryShortModel carrierDelivery, final CustomerDeliveryShortModel customerDeliveryShortModel) {
        // General form that passes both carrier and customer data; each subclass keeps only the
        // arguments it uses.
        launchActivityBy(context, buildTrackingBehavior(null, deliveryId, categoryId, carrierDelivery, customerDeliveryShortModel));
    }

    protected abstract Behavior buildCreatePostBehavior(final long deliveryId);

    public void launchCreatePostActivity(final Context context, final long deliveryId, final int requestCode) {
        // Post creation screens are started for a result under the given requestCode, unlike the
        // screens started through launchActivityBy.
        launchActivityForResult(context, buildCreatePostBehavior(deliveryId), requestCode);
    }

    protected abstract Behavior buildCreateStatusMessageBehavior(final long deliveryId);

    public void launchCreateStatusMessageActivity(final Context context, final long deliveryId, final int requestCode) {
        launchActivityForResult(context, buildCreateStatusMessageBehavior(deliveryId), requestCode);
    }

    protected abstract Behavior buildCreateActivityPostBehavior();

    public void launchCreateActivityPostActivity(final Context context, final int requestCode) {
        launchActivityForResult(context, buildCreateActivityPostBehavior(), requestCode);
    }

    protected abstract Behavior buildActivityStreamBehavior();

    public void launchActivityStreamActivity(final Context context) {
        launchActivityBy(context, buildActivityStreamBehavior());
    }

    protected abstract Behavior buildFuelLogBehavior();

    public void launchFuelLogActivity(final Context context) {
        launchActivityBy(context, buildFuelLogBehavior());
    }
}
