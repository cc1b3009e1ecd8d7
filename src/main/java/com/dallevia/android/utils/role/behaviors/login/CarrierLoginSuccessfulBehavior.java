/*
 * Opens the carrier HomeActivity after login by returning the intent that HomeActivity.launch
 * builds from the given context and relogin flag.
 */
package com.dallevia.android.utils.role.behaviors.login;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

/**
 * Carrier successful Login Behavior
 */
public class CarrierLoginSuccessfulBehavior extends Behavior {

    /**
     * Fixed at construction and forwarded unchanged to HomeActivity.launch on each call.
     */
    private final boolean mIsNeedToRelogin;

    public CarrierLoginSuccessfulBehavior(boolean isNeedToRelogin) {
        mIsNeedToRelogin = isNeedToRelogin;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return HomeActivity.launch(context, mIsNeedToRelogin);
    }
}
