/*
 * Adds a delivery id to the message screen. It is read from the fragment arguments on first
 * creation and from saved state afterwards, then written back on every save, so it survives
 * recreation.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import android.os.Bundle;

public abstract class BaseDeliveryMessageFragment extends BaseCreateMessageFragment {

    public static final String DELIVERY_ID_EXTRA = "delivery_id_extra";
    public static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";

    private long mDeliveryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation requires an arguments Bundle, and a missing key yields 0.
        if (savedInstanceState == null) {
            mDeliveryId = getArguments().getLong(DELIVERY_ID_EXTRA);
        } else {
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
    }

    public long getDeliveryId() {
        return mDeliveryId;
    }
}
