/*
 * Supplies the Behavior launch intent for InTransitContentsInfoActivity, taking the same carrier
 * wrapper type as CarrierContentInfoBehavior but opening the in-transit screen instead.
 */
package com.dallevia.android.utils.role.behaviors.delivery;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.carrier.CarrierContentInfoWrapper;
import com.dallevia.android.data.model.common.ContentInfoWrapper;
import com.dallevia.android.ui.activities.carrier.InTransitContentsInfoActivity;
import com.dallevia.android.utils.role.behaviors.Behavior;

public class InTransitCarrierContentInfoBehavior extends Behavior {

    /**
     * Not final, unlike the customer variant, yet only the constructor assigns it, so each intent
     * uses the wrapper given there.
     */
    private ContentInfoWrapper mCarrierContentInfoWrapper;

    public InTransitCarrierContentInfoBehavior(CarrierContentInfoWrapper carrierContentInfoWrapper) {
        mCarrierContentInfoWrapper = carrierContentInfoWrapper;
    }

    @Override
    public Intent getLaunchIntent(Context context) {
        return InTransitContentsInfoActivity.getIntent(context, mCarrierContentInfoWrapper);
    }
}
