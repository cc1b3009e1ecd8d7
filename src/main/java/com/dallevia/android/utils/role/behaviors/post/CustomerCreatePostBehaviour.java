/*
 * Supplies the CustomerCreatePostActivity shipment-post intent for an id fixed at construction,
 * the customer counterpart of CarrierCreatePostBehaviour.
 */
package com.dallevia.android.utils.role.behaviors.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.customer.CustomerCreatePostActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CustomerCreatePostBehaviour extends Behavior {
    private final long mId;

    public CustomerCreatePostBehaviour(long id) {
        mId = id;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        // Context must be an Activity; otherwise this cast throws ClassCastException.
        return CustomerCreatePostActivity.getShipmentPostIntent((Activity) context, mId);
    }
}
