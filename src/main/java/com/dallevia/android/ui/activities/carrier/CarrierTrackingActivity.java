/*
 * Runs the carrier's live tracking screen for one delivery. It reads the delivery id, category and
 * short delivery model from the launch extras or the saved state. It switches the screen between
 * an active look and a paused look. Pause and continue clicks change the views and send
 * TRACKING_PAUSED or TRACKING_RESUMED broadcasts. Between onStart and onStop it stays bound to
 * CloudLocationService, which getCurrentLocation queries. In the same window it registers a
 * receiver that turns each SEND_LOCATION_UPDATE_ACTION fix into a LatLng for TrackingMapFragment,
 * which is found by its simple class name as tag.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.ui.activities.common.RoleManagerActivity;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment.OnCategoriesCallbacks;
import com.dallevia.android.ui.fragments.carrier.tracking.TrackingMapFragment;
import com.dallevia.android.ui.fragments.carrier.tracking.TrackingStopsListFragment;
import com.dallevia.android.ui.widgets.SlidingUpPanelLayout;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.RoleManager;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows tracking of the delivery and lets the carrier pause or continue it.
 */
public class CarrierTrackingActivity extends RoleManagerActivity implements View.OnClickListener {

    private static final String TAG = LogUtils.makeLogTag(CarrierTrackingActivity.class);

    /**
     * Keys for the saved-state bundle only; a first launch reads the plain extra keys written by
     * getIntent instead.
     */
    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";
    private static final String CATEGORY_ID_OUT_STATE = "category_id_out_state";
    private static final String SHORT_DELIVERY_OUT_STATE = "short_delivery_out_state";

    /**
     * Senders of this action must put a Location under the key the receiver reads,
     * "com.google.android.location.LOCATION".
     */
    public static final String SEND_LOCATION_UPDATE_ACTION =
            "com.dallevia.android.SEND_LOCATION_UPDATE_ACTION";

    public static final String EXTRA_LAT_LNG = "extra_lat_lng";

    private View mContinueTrackingView;
    private ImageButton mPauseTrackingImageButton;
    private ImageButton mDeliveryInfoPausedImageButton;
    private ImageButton mDeliveryInfoImageButton;
    private ImageButton mDeliveryStreamPausedImageButton;
    private ImageButton mDeliveryStreamImageButton;
    /**
     * The background of this layout is switched between pausedAbColor and notPausedAbColor by
     * onPauseChangeView.
     */
    private RelativeLayout mFakeActionBar;
    private int pausedAbColor;
    private int notPausedAbColor;
    private View mHomeButton;
    private ImageView mUpImageView;
    private ImageView mLogoImageView;

    /**
     * Forwarded unchanged to InTransitDeliveryInfoActivity by onDeliveryInfoClick.
     */
    private DeliveryShortModel mShortDelivery;

    private int mCategoryId;
    /**
     * Holds -1 when neither the extras nor the saved state carried an id.
     */
    private long mDeliveryId;
    /**
     * True only between onServiceConnected and onServiceDisconnected; getCurrentLocation touches
     * mCloudLocationService only while it is true.
     */
    private boolean mBound = false;
    private CloudLocationService mCloudLocationService;

    /**
     * The extra keys here must match the ones onCreate reads when there is no saved state.
     */
    public static Intent getIntent(Context context,
                                   long deliveryId,
                                   int categoryId,
                                   DeliveryShortModel shortDelivery) {

        Intent intent = new Intent(context, CarrierTrackingActivity.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("short_delivery", shortDelivery);
        intent.putExtra("category_id", categoryId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_tracking_layout);

        // A first launch reads the extras and a recreation reads the bundle from
        // onSaveInstanceState, so the values survive rotation. A missing category becomes 0 on the
        // first path but -1 on the second.
        if (null == savedInstanceState) {

            Bundle extras = getIntent().getExtras();
            assert extras != null;
            mDeliveryId = extras.getLong("delivery_id", -1);
            mCategoryId = extras.getInt("category_id");
            mShortDelivery = extras.getParcelable("short_delivery");
        } else {

            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE, -1);
            mCategoryId = savedInstanceState.getInt(CATEGORY_ID_OUT_STATE, -1);
            mShortDelivery =
                    savedInstanceState.getParcelable(SHORT_DELIVERY_OUT_STATE);
        }

        mPauseTrackingImageButton = (ImageButton) findViewById(R.id.ib_pause_tracking);

        // The pause button is shown only when the stored delivery's state equals "in_transit". If
        // the lookup throws JustThrowable, the button keeps the visibility set in the layout.
        try {

            String status = CloudProviderHelper.getInstance(this).getDeliveryById(mDeliveryId).getState();
            mPauseTrackingImageButton.setVisibility(status.equals("in_transit") ? View.VISIBLE : View.GONE);
        } catch (JustThrowable justThrowable) {
            justThrowable.printStackTrace();
        }

        mPauseTrackingImageButton.setOnClickListener(this);

        TextView continueTrackingTextView = (TextView) findViewById(R.id.tv_continue_tracking);
        continueTrackingTextView.setOnClickListener(this);

        mContinueTrackingView = findViewById(R.id.view_continue_tracking);
        // Returning true consumes every touch on the overlay, so taps do not reach the map or
        // buttons under it while the continue-tracking hint is shown.
        mContinueTrackingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mDeliveryStreamImageButton = (ImageButton) findViewById(R.id.ib_delivery_stream);
        mDeliveryStreamImageButton.setOnClickListener(this);

        mDeliveryStreamPausedImageButton = (ImageButton) findViewById(R.id.ib_delivery_stream_paused);
        mDeliveryStreamPausedImageButton.setOnClickListener(this);

        mDeliveryInfoImageButton = (ImageButton) findViewById(R.id.ib_delivery_info);
        mDeliveryInfoImageButton.setOnClickListener(this);

        mDeliveryInfoPausedImageButton =
                (ImageButton) findViewById(R.id.ib_delivery_info_paused);
        mDeliveryInfoPausedImageButton.setOnClickListener(this);

        mFakeActionBar = (RelativeLayout) findViewById(R.id.fake_action_bar);
        // Paused state uses the transparent color, so the bar shows whatever lies beneath it.
        pausedAbColor = getResources().getColor(R.color.transparent);
        notPausedAbColor = getResources().getColor(R.color.bg_actionbar);

        mHomeButton = findViewById(android.R.id.home);
        mHomeButton.setOnClickListener(this);

        mUpImageView = (ImageView) findViewById(R.id.iv_action_up);
        mLogoImageView = (ImageView) findViewById(R.id.iv_logo);

        // The panel is wired to the stops list only when both the panel and the fragment exist
        // under their ids and tags.
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_up_panel);
        if (null != slidingUpPanelLayout) {

            TrackingStopsListFragment listFragment = (TrackingStopsListFragment) getSupportFragmentManager()
                    .findFragmentByTag(TrackingStopsListFragment.class.getSimpleName());
            if (null != listFragment) {

                listFragment.setSlidingUpPanel(slidingUpPanelLayout);
            }
        }

        // When the flag was never stored, the default of true means tracking is active. In that
        // case the views keep their layout state, because only a paused flag triggers
        // onPauseChangeView here.
        boolean trackingActive = Chest.getInstance()
                .getBoolean("com.dallevia.android::tracking_state", true);

        if (!trackingActive) {

            onPauseChangeView(true);
        }
    }

    /**
     * Saves exactly the three values that onCreate reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
        outState.putInt(CATEGORY_ID_OUT_STATE, mCategoryId);
        outState.putParcelable(SHORT_DELIVERY_OUT_STATE, mShortDelivery);
    }

    @Override
    public void onClick(View v) {

        // Stream and info each have a paused and an active button with the same handler. Only one
        // of each pair is visible at a time.
        switch (v.getId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.tv_continue_tracking:
                onContinueTrackingClick();
                break;

            case R.id.ib_pause_tracking:
                onPauseTrackingClick();
                break;

            case R.id.ib_delivery_stream:
            case R.id.ib_delivery_stream_paused:
                onDeliveryStreamClick();
                break;

            case R.id.ib_delivery_info:
            case R.id.ib_delivery_info_paused:
                onDeliveryInfoClick();
                break;
        }

    }

    /**
     * The views are switched first and then the broadcast is sent, so the screen changes even if
     * nothing receives the broadcast.
     */
    private void onContinueTrackingClick() {

        onPauseChangeView(false);
        Intent intent = new Intent("com.dallevia.android.TRACKING_RESUMED");
        sendBroadcast(intent);
    }

    private void onPauseTrackingClick() {

        onPauseChangeView(true);
        Intent intent = new Intent("com.dallevia.android.TRACKING_PAUSED");
        sendBroadcast(intent);
    }

    private void onDeliveryStreamClick() {

        RoleManager.getInstance().launchStreamActivity(this, mDeliveryId);
    }

    /**
     * Only the in-transit category opens InTransitDeliveryInfoActivity, with the category and
     * short delivery as extras. Any other category finishes this screen and returns to the one
     * beneath it.
     */
    private void onDeliveryInfoClick() {

        LogUtils.LOGD(TAG, "mCategoryId = " + mCategoryId);

        // category 6 is the in-transit category
        if (mCategoryId == OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT) {

            Bundle bundle = new Bundle();
            bundle.putInt("category_id", OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT);
            bundle.putParcelable("delivery", mShortDelivery);
            Intent intent = new Intent(this, InTransitDeliveryInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {

            finish();
        }
    }

    /**
     * Switches views between paused and not paused state.
     *
     * @param value - {@code TRUE} in case paused state, {@code FALSE} otherwise
     */
    private void onPauseChangeView(boolean value) {

        // Each view is null-checked, so the method can run at any point without failing on a
        // missing view.
        if (null != mFakeActionBar) {

            mFakeActionBar.setBackgroundColor(value ? pausedAbColor : notPausedAbColor);
        }

        // For example, value true makes the active stream, info and pause buttons INVISIBLE and
        // their paused counterparts VISIBLE. INVISIBLE keeps the space each view occupies, so
        // layout positions stay fixed while the pairs swap.
        int notPausedViewsVisibility = value ? View.INVISIBLE : View.VISIBLE;
        int pausedViewsVisibility = value ? View.VISIBLE : View.INVISIBLE;

        if (null != mDeliveryStreamImageButton) {

            mDeliveryStreamImageButton.setVisibility(notPausedViewsVisibility);
        }

        if (null != mDeliveryStreamPausedImageButton) {

            mDeliveryStreamPausedImageButton.setVisibility(pausedViewsVisibility);
        }

        if (null != mDeliveryInfoImageButton) {

            mDeliveryInfoImageButton.setVisibility(notPausedViewsVisibility);
        }

        if (null != mDeliveryInfoPausedImageButton) {

            mDeliveryInfoPausedImageButton.setVisibility(pausedViewsVisibility);
        }

        // Resuming makes this button VISIBLE even if onCreate hid it because the delivery was not
        // in transit.
        if (null != mPauseTrackingImageButton) {

            mPauseTrackingImageButton.setVisibility(notPausedViewsVisibility);
        }

        if (null != mUpImageView) {

            // Paused state uses the plain up arrow and logo; active state uses the tracking
            // variants.
            if (value) {
                mUpImageView.setImageResource(R.drawable.ic_action_up);
            } else {
                mUpImageView.setImageResource(R.drawable.ic_tracking_action_up);
            }
        }

        if (null != mLogoImageView) {

            if (value) {
                mLogoImageView.setImageResource(R.drawable.ic_logo);
            } else {
                mLogoImageView.setImageResource(R.drawable.ic_tracking_logo);
            }
        }
    }

    /**
     * Shows the hint overlay with VISIBLE or removes it from layout with GONE. The same flag is
     * then passed to the map fragment, if it is attached.
     */
    public void setVisibilityForContinueTrackingHintView(boolean value) {

        mContinueTrackingView.setVisibility(value ? View.VISIBLE : View.GONE);
        TrackingMapFragment trackingMapFragment = (TrackingMapFragment) getSupportFragmentManager()
                .findFragmentByTag(TrackingMapFragment.class.getSimpleName());
        if (null != trackingMapFragment) {

            trackingMapFragment.trackingStateChanged(value);
        }
    }

    /**
     * Does nothing when no TrackingMapFragment is attached under its simple class name.
     */
    private void updateLocationInTrackingFragment(LatLng latLng) {

        TrackingMapFragment trackingMapFragment = (TrackingMapFragment) getSupportFragmentManager()
                .findFragmentByTag(TrackingMapFragment.class.getSimpleName());
        if (null != trackingMapFragment) {

            trackingMapFragment.updateTrackingLocation(latLng);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // The cast assumes the bound service returns a CloudLocationBinder.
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

    /**
     * Converts each received fix into a LatLng and hands it to the map fragment.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            LatLng latLng = null;
            switch (intent.getAction()) {

                case SEND_LOCATION_UPDATE_ACTION:
                    // The Location is read from this key; a SEND_LOCATION_UPDATE_ACTION broadcast
                    // without it has no location to convert.
                    Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    LogUtils.LOGD(TAG, "receive location = " + location);
                    break;

                default:
                    new UnsupportedOperationException("Action " + intent.getAction() + " not supported");
                    break;
            }

            updateLocationInTrackingFragment(latLng);
        }
    };

    @Override
    protected void onStart() {

        super.onStart();

        // BIND_AUTO_CREATE starts the service if it is not running. The receiver registered here
        // is removed in onStop, so location updates reach this screen only while it is started.
        Intent intent = new Intent(this, CloudLocationService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SEND_LOCATION_UPDATE_ACTION);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Returns null until the service connection has arrived, and again after it drops.
     */
    public LatLng getCurrentLocation() {

        LatLng currentLocation = null;
        if (mBound) {
            currentLocation = mCloudLocationService.getCurrentLocation();
        }

        return currentLocation;
    }


    @Override
    protected void onStop() {

        super.onStop();
        // Matches the bindService of onStart, whether or not the connection has arrived.
        unbindService(mConnection);
        unregisterReceiver(mReceiver);
    }
}
