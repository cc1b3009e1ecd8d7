/*
 * Tracks three conditions (location enabled, network available, tracking not paused) as bits of
 * one int and tells a callback which single hint view to show. The constructor reads the current
 * state and builds the intent filter; onStart re-reads the state and registers the receiver, and
 * onStop must follow it to unregister. Each broadcast updates the bit for its action and then
 * calls onStateChange. The pause/resume flag is also stored in Chest so later instances start from
 * it.
 */
package com.dallevia.android.utils.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dallevia.android.data.Chest;
import com.dallevia.android.utils.LocationUtils;
import com.dallevia.android.utils.NetUtils;

import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.makeLogTag;

/**
 * Helper for tracking continue, gps settings, network settings state change
 */
public class TrackingStateHelper {

    private static final String TAG = makeLogTag(TrackingStateHelper.class);
    public static final String TRACKING_PAUSED_ACTION = "com.dallevia.android.TRACKING_PAUSED";
    public static final String TRACKING_RESUMED_ACTION = "com.dallevia.android.TRACKING_RESUMED";
    /**
     * Bits of mState; each handler sets its own bit with OR or clears it by AND-ing with the other
     * two.
     */
    private static final int FLAG_ENABLE_GPS = 0x00000001;
    private static final int FLAG_ENABLE_NETWORK = 0x00000002;
    private static final int FLAG_TRACKING_IN_PROGRESS = 0x00000004;
    /**
     * Same string as the platform broadcast sent when location providers change.
     */
    public static final String GPS_ENABLED_CHANGE_ACTION =
            "android.location.PROVIDERS_CHANGED";

    public static final String CONNECTIVITY_CHANGE_ACTION =
            "android.net.conn.CONNECTIVITY_CHANGE";

    /* private state */
    private int mState = FLAG_TRACKING_IN_PROGRESS;
    private Context mContext;
    private TrackingStateHelper.TrackingStateCallback mCallback;
    private IntentFilter mIntentFilter;


    public TrackingStateHelper(Context context, TrackingStateHelper.TrackingStateCallback callback) {
        // Only the application context is kept; it serves the system queries and receiver
        // registration.
        mContext = context.getApplicationContext();
        this.mCallback = callback;
        initState();
        initIntentFilter();
    }


    /**
     * Shows at most one hint, by priority: paused tracking, then location off, then network off.
     * E.g. 0x5 (tracking and GPS, no network) shows only the network hint; any state without 0x4
     * shows only the continue hint.
     */
    private void onStateChange(int state) {
        if (mCallback != null) {
            LOGD(TAG, "onStateChange = " + state);
            if ((state & FLAG_TRACKING_IN_PROGRESS) != FLAG_TRACKING_IN_PROGRESS) {
                mCallback.setVisibilityForContinueTrackingHintView(true);
                mCallback.setVisibilityForNetworkHintView(false);
                mCallback.setVisibilityForLocationHintView(false);
            } else {
                mCallback.setVisibilityForContinueTrackingHintView(false);
                if ((state & FLAG_ENABLE_GPS) != FLAG_ENABLE_GPS) {
                    mCallback.setVisibilityForLocationHintView(true);
                    mCallback.setVisibilityForNetworkHintView(false);
                } else {
                    mCallback.setVisibilityForLocationHintView(false);
                    if ((state & FLAG_ENABLE_NETWORK) != FLAG_ENABLE_NETWORK) {
                        mCallback.setVisibilityForNetworkHintView(true);
                    } else {
                        mCallback.setVisibilityForNetworkHintView(false);
                    }
                }
            }
        }
    }

    private void onResumeTrackingAction() {
        // Stored under the key initState reads, so the next onStart or new helper keeps this
        // state.
        Chest.getInstance().putBoolean("com.dallevia.android::tracking_state", true);
        mState |= FLAG_TRACKING_IN_PROGRESS;
    }

    private void onPauseTrackingAction() {
        Chest.getInstance().putBoolean("com.dallevia.android::tracking_state", false);
        // Keeps the GPS and network bits and clears the tracking bit, e.g. 0x7 becomes 0x3.
        mState &= (FLAG_ENABLE_GPS | FLAG_ENABLE_NETWORK);
    }

    private void onGpsStatusChange()
    {
        // Queries the current setting rather than reading broadcast extras; only the GPS bit
        // changes.
        if(LocationUtils.isLocationEnabled(mContext)) {
            mState |= FLAG_ENABLE_GPS;
        } else {
            mState &= (FLAG_ENABLE_NETWORK | FLAG_TRACKING_IN_PROGRESS);
        }

    }

    private void onConnectivityStatusChange()
    {
        if(NetUtils.isNetworkAvailable(mContext)) {
            mState |= FLAG_ENABLE_NETWORK;
        } else {
            mState &= (FLAG_ENABLE_GPS | FLAG_TRACKING_IN_PROGRESS);
        }
    }

    /**
     * Reflects the last initState or handled broadcast, not a fresh query.
     */
    public boolean isTrackingEnabled() {
        return (mState & FLAG_TRACKING_IN_PROGRESS) == FLAG_TRACKING_IN_PROGRESS;
    }



    //----------------
    // internal
    //----------------

    private void initIntentFilter() {
        // intent filter for monitoring gps, connectivity and tracking pause/resume changes
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(GPS_ENABLED_CHANGE_ACTION);
        mIntentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        mIntentFilter.addAction(TRACKING_PAUSED_ACTION);
        mIntentFilter.addAction(TRACKING_RESUMED_ACTION);
    }

    private void initState() {
        // current state
        mState = 0;

        if (LocationUtils.isLocationEnabled(mContext)) {
            mState |= FLAG_ENABLE_GPS;
        }

        if (NetUtils.isNetworkAvailable(mContext)) {
            mState |= FLAG_ENABLE_NETWORK;
        }

        // Defaults to true, so with nothing stored tracking counts as in progress.
        if (Chest.getInstance().getBoolean("com.dallevia.android::tracking_state", true)) {
            mState |= FLAG_TRACKING_IN_PROGRESS;
        }

        LOGD(TAG, "tracking state = " + mState);
    }



    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOGD(TAG, "onReceive state " + mState);
            String action = intent.getAction();
            // Only the four actions in mIntentFilter arrive here; onStateChange runs after each so
            // the hints follow every change.
            switch (action) {
                case GPS_ENABLED_CHANGE_ACTION:
                    onGpsStatusChange();
                    break;
                case CONNECTIVITY_CHANGE_ACTION:
                    onConnectivityStatusChange();
                    break;
                case TRACKING_PAUSED_ACTION:
                    onPauseTrackingAction();
                    break;
                case TRACKING_RESUMED_ACTION:
                    onResumeTrackingAction();
                    break;
            }
            onStateChange(mState);
        }
    };

    public void onStart() {
        // Re-reads the state because broadcasts sent while unregistered were missed; onStart does
        // not call onStateChange, so hints update on the next broadcast.
        initState();
        mContext.registerReceiver(mReceiver, mIntentFilter);
    }

    public void onStop() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * onStart and onStop both go through mContext, so call this only after onStop.
     */
    public void removeCallbacks() {
        mContext = null;
        mCallback = null;
    }


    //---------------------
    // callback
    //---------------------


    /**
     * Interface for callbacks that should occur upon tracking state change
     */
    public interface TrackingStateCallback {
        void setVisibilityForContinueTrackingHintView(boolean isVisible);
        void setVisibilityForLocationHintView(boolean isVisible);
        void setVisibilityForNetworkHintView(boolean isVisible);
    }
}
