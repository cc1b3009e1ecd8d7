/*
 * Supplies the CarrierCreatePostActivity intent for an activity post, carrying no id, unlike its
 * delivery-post siblings.
 */
package com.dallevia.android.utils.role.behaviors.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.CarrierCreatePostActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierCreateActivityPostBehaviour extends Behavior {

    @Override
    public Intent getLaunchIntent(Context context) {
        // Cast requires an Activity; any other Context throws ClassCastException before extras are
        // added.
        return CarrierCreatePostActivity.getActivityPostIntent((Activity) context);
    }
}
