/*
 * Opens SearchForDeliveriesActivity after a customer login, mirroring the carrier login behavior
 * but targeting the customer screen with the same relogin flag.
 */
package com.dallevia.android.utils.role.behaviors.login;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.ui.activities.customer.SearchForDeliveriesActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

/**
 * Customer successful Login Behavior
 */
public class CustomerLoginSuccessfulBehavior extends Behavior {

    /**
     * Passed as-is to SearchForDeliveriesActivity.launch; every intent from this instance carries
     * the same value.
     */
    private final boolean mIsNeedToRelogin;

    public CustomerLoginSuccessfulBehavior(boolean isNeedToRelogin) {
        mIsNeedToRelogin = isNeedToRelogin;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return SearchForDeliveriesActivity.launch(context, mIsNeedToRelogin);
    }

}
