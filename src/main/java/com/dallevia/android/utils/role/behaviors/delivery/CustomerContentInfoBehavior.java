/*
 * Supplies the Behavior launch intent for CustomerContentsInfoActivity from a customer wrapper
 * captured once; the inherited launch methods add the caller's extras to that intent and start it.
 */
package com.dallevia.android.utils.role.behaviors.delivery;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.common.ContentInfoWrapper;
import com.dallevia.android.data.model.customer.CustomerContentInfoWrapper;
import com.dallevia.android.ui.activities.customer.CustomerContentsInfoActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class CustomerContentInfoBehavior extends Behavior {

    /**
     * Final, so every intent this instance builds carries the same wrapper; stored under the
     * shared ContentInfoWrapper type.
     */
    private final ContentInfoWrapper mCustomerContentInfoWrapper;

    public CustomerContentInfoBehavior(CustomerContentInfoWrapper customerContentInfoWrapper) {
        mCustomerContentInfoWrapper = customerContentInfoWrapper;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return CustomerContentsInfoActivity.getIntent(context, mCustomerContentInfoWrapper);
    }
}
