/*
 * Shows the message stream of one customer shipment. init reads the shipment id from the intent or
 * from saved state, then placeFragment hosts a CustomerDeliveryStreamFragment for that id, tagged
 * with the id itself. The id is saved on rotation so the same fragment can be found again.
 */
package com.dallevia.android.ui.activities.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dallevia.android.R;
import com.dallevia.android.ui.activities.carrier.StreamActivity;
import com.dallevia.android.ui.fragments.customer.CustomerDeliveryStreamFragment;

public class CustomerDeliveryStreamActivity extends StreamActivity {
    public static final String SHIPMENT_ID_EXTRA = "shipment_id_extra";
    private static final String SHIPMENT_ID_OUT_STATE = "shipment_id_out_state";

    private long mShipmentId;

    /**
     * Builds the launch intent; init reads the id back under the same key.
     */
    public static Intent getIntent(Context context, long shipmentId) {
        Intent intent = new Intent(context, CustomerDeliveryStreamActivity.class);
        intent.putExtra(SHIPMENT_ID_EXTRA, shipmentId);
        return intent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //actionBar
        getSupportActionBar().setTitle(R.string.title_activity_shipment_stream);

        // -1 is the fallback when no id was supplied in either source.
        if (savedInstanceState == null) {
            mShipmentId = getIntent().getLongExtra(SHIPMENT_ID_EXTRA, -1);
        } else {
            mShipmentId = savedInstanceState.getLong(SHIPMENT_ID_OUT_STATE, -1);
        }
    }

    @Override
    protected void placeFragment() {
        // Tagging by id lets a recreated activity reuse the fragment already placed; shipment 42,
        // for example, uses tag "42". A new fragment is created only when none is found or the one
        // found is detached.
        String fragmentTag = String.valueOf(mShipmentId);
        FragmentManager fm = getSupportFragmentManager();
        Fragment prevFragment = fm.findFragmentByTag(fragmentTag);

        if (prevFragment == null || prevFragment.isDetached()) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fr = CustomerDeliveryStreamFragment.getInstance(mShipmentId);
            ft.replace(R.id.fragment_container, fr, fragmentTag).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SHIPMENT_ID_OUT_STATE, mShipmentId);
    }
}
