/*
 * Hosts the customer's delivery tracking screen, with a map fragment and a stop list fragment
 * inside a sliding-up panel. The delivery model arrives as a parcelable extra and is saved again
 * across recreation. CloudLocationService is bound in onStart and unbound in onStop; mBound flips
 * in the connection callbacks and gates getCurrentLocation. A tap on a stop in the list moves the
 * map camera to it, and the home view closes the screen.
 */
package com.dallevia.android.ui.activities.customer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.ui.activities.common.RoleManagerActivity;
import com.dallevia.android.ui.fragments.customer.tracking.CustomerTrackingMapFragment;
import com.dallevia.android.ui.fragments.customer.tracking.CustomerTrackingStopsListFragment;
import com.dallevia.android.ui.widgets.SlidingUpPanelLayout;
import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

public class CustomerTrackingActivity extends RoleManagerActivity
        implements CustomerTrackingStopsListFragment.OnTrackingClickListener,
        View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(CustomerTrackingActivity.class);

    /**
     * Despite the "delivery_id" key, the extra is the whole CustomerDeliveryShortModel parcelable,
     * which onCreate reads back with getParcelable.
     */
    public static Intent getIntent(Context context, CustomerDeliveryShortModel customerDelivery) {
        Intent intent = new Intent(context, CustomerTrackingActivity.class);
        intent.putExtra("delivery_id", customerDelivery);
        return intent;
    }

    private static final String CUSTOMER_DELIVERY_OUT_STATE = "customer_delivery_out_state";

    private CustomerDeliveryShortModel mDelivery;
    private View mHomeButton;

    private CloudLocationService mCloudLocationService;
    /**
     * True only between onServiceConnected and onServiceDisconnected; mCloudLocationService must
     * not be used while it is false.
     */
    private boolean mBound = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the binder to be the one returned by CloudLocationService.
            CloudLocationService.CloudLocationBinder binder = (CloudLocationService.CloudLocationBinder) service;
            mCloudLocationService = binder.getService();
            LogUtils.LOGE(TAG, "location service bound");
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            LogUtils.LOGE(TAG, "location service unbound");
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_tracking_layout);

        // First creation reads the model from the intent; after recreation the copy saved in
        // onSaveInstanceState is used.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            assert extras != null;
            mDelivery = extras.getParcelable("delivery_id");
        } else {
            mDelivery = savedInstanceState.getParcelable(CUSTOMER_DELIVERY_OUT_STATE);
        }

        SlidingUpPanelLayout slidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_up_panel);

        mHomeButton = findViewById(android.R.id.home);
        mHomeButton.setOnClickListener(this);

        // The panel is handed to the stop list only when that fragment already exists under its
        // tag at this point; otherwise nothing is wired here.
        if (slidingUpPanel != null) {
            CustomerTrackingStopsListFragment trackingStopsListFragment = (CustomerTrackingStopsListFragment) getSupportFragmentManager()
                    .findFragmentByTag("CustomerTrackingStopsListFragment");
            if (trackingStopsListFragment != null) {
                trackingStopsListFragment.setSlidingUpPanel(slidingUpPanel);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CUSTOMER_DELIVERY_OUT_STATE, mDelivery);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, CloudLocationService.class);
        // BIND_AUTO_CREATE starts the service if needed, but the connection callbacks arrive
        // later, so no location is available right after this call.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null until the service connects and again after it disconnects, so callers must
     * handle null.
     */
    public LatLng getCurrentLocation() {
        return mBound ? mCloudLocationService.getCurrentLocation() : null;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Matches the bindService of onStart, whether or not the connection has arrived.
        unbindService(mConnection);
    }

    @Override
    public void onTrackingClick(LatLng latLng) {
        // Finds the map by its tag and does nothing if it is not attached yet.
        CustomerTrackingMapFragment fragment = (CustomerTrackingMapFragment) getSupportFragmentManager()
                .findFragmentByTag("CustomerTrackingMapFragment");

        if (fragment != null) {
            fragment.moveCameraTo(latLng);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
    }
}
