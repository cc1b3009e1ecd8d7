/*
 * Supplies the launch intent that opens the image-post screen for a shipment's stream.
 */
package com.dallevia.android.ui.activities.customer;

import android.app.Activity;
import android.content.Intent;

import com.dallevia.android.ui.activities.common.RoleManagerPostImageActivity;

/**
 * Activity for creating a shipment stream post with an image.
 */
public class CustomerCreatePostActivity extends RoleManagerPostImageActivity {

    public static Intent getShipmentPostIntent(Activity context, long shipmentId) {
        Intent intent = new Intent(context, CustomerCreatePostActivity.class);
        // The shipment id is stored as a long under "delivery_id_extra", next to a fixed action
        // string marking this as a shipment stream post.
        intent.setAction("com.dallevia.android::create_shipment_stream_message_action");
        intent.putExtra("delivery_id_extra", shipmentId);
        return intent;
    }
}
