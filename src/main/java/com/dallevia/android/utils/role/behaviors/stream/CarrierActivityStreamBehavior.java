/*
 * Supplies an ActivityStreamActivity intent from the context alone; holding no state, it relies on
 * the launch Bundle for any per-call data.
 */
package com.dallevia.android.utils.role.behaviors.stream;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.ActivityStreamActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierActivityStreamBehavior extends Behavior {
    @Override
    public Intent getLaunchIntent(Context context) {
        return ActivityStreamActivity.getIntent(context);
    }
}
