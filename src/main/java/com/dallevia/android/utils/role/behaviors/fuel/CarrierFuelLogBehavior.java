/*
 * Supplies a FuelLogActivity intent built from the context alone and holds no state; any extras
 * come from the Bundle passed to Behavior's launch methods.
 */
package com.dallevia.android.utils.role.behaviors.fuel;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.FuelLogActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CarrierFuelLogBehavior extends Behavior {
    @Override
    public Intent getLaunchIntent(Context context) {
        return FuelLogActivity.getIntent(context);
    }
}
