/*
 * Supplies the CarrierCreatePostActivity delivery-post intent for the id fixed at construction;
 * the context must be an Activity or the cast throws ClassCastException.
 */
package com.dallevia.android.utils.role.behaviors.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.CarrierCreatePostActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierCreatePostBehaviour extends Behavior {
    /**
     * Given to getDeliveryPostIntent on every call.
     */
    private final long mId;

    public CarrierCreatePostBehaviour(long id) {
        mId = id;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return CarrierCreatePostActivity.getDeliveryPostIntent((Activity) context, mId);
    }
}
