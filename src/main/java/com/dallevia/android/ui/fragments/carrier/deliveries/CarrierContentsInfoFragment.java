/*
 * Supplies the carrier-side string resources that the shared contents-info base fragment uses for
 * its labels: label_bol for the identifier, a pickup-date label for the first date, and the
 * delivery-date label for both the second and third dates.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.common.deliveries.ContentsInfoFragment;

public class CarrierContentsInfoFragment extends ContentsInfoFragment {

    @Override
    protected int getHumanIdentifierResId() {
        return R.string.label_bol;
    }

    @Override
    protected int getFirstDateResId() {
        return R.string.label_pickup_date;
    }

    @Override
    protected int getSecondDateResId() {
        return R.string.label_delivery_date;
    }

    @Override
    protected int getThirdDateResId() {
        return R.string.label_delivery_date;
    }
}
