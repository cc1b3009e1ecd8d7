/*
 * Builds intents for the carrier's post-creation screen. Each intent carries its own action
 * string, which marks the kind of post: a delivery stream message, a delivery status message or an
 * activity stream message. The two delivery variants also put the delivery id under
 * delivery_id_extra.
 */
package com.dallevia.android.ui.activities.carrier;

import android.app.Activity;
import android.content.Intent;

import com.dallevia.android.ui.activities.common.RoleManagerPostImageActivity;

public class CarrierCreatePostActivity extends RoleManagerPostImageActivity{

    public static Intent getDeliveryPostIntent(Activity activity, long deliveryId) {
        final Intent intent = new Intent(activity, CarrierCreatePostActivity.class);
        intent.setAction("com.dallevia.android::create_delivery_stream_message_action");
        intent.putExtra("delivery_id_extra", deliveryId);
        return intent;
    }

    public static Intent getDeliveryStatusMessageIntent(Activity activity, long deliveryId) {
        final Intent intent = new Intent(activity, CarrierCreatePostActivity.class);
        intent.setAction("com.dallevia.android::create_status_message_action");
        intent.putExtra("delivery_id_extra", deliveryId);
        return intent;
    }

    /**
     * Unlike the other two factories, this one adds no delivery id extra.
     */
    public static Intent getActivityPostIntent(Activity activity) {
        final Intent intent = new Intent(activity, CarrierCreatePostActivity.class);
        intent.setAction("com.dallevia.android::create_activity_stream_message_action");
        return intent;
    }

}
