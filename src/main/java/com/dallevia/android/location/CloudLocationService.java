/*
 * Keeps fused-location clients running for a delivery in transit and reports the latest fix to
 * bound callers. A start command with the start action connects the background client when
 * tracking is on and a delivery is in transit, and the stop action disconnects it. Binding
 * connects the foreground client under the same conditions, and unbinding disconnects it. The
 * tracking flag is read from Chest on create and kept current by the preference listener, which
 * connects or disconnects both clients as it flips. getCurrentLocation asks the foreground client
 * first, then the background one.
 */
package com.dallevia.android.location;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.location.clients.BackgroundLocationClient;
import com.dallevia.android.location.clients.BaseLocationClient;
import com.dallevia.android.location.clients.ForegroundLocationClient;
import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;

public class CloudLocationService extends Service implements ICloudLocation,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = LogUtils.makeLogTag(CloudLocationService.class);

    public static final String ACTION_START_LOCATION_BG_CLIENT = "action_start_location_bg_client";
    public static final String ACTION_STOP_LOCATION_BG_CLIENT = "action_stop_location_bg_client";

    private BaseLocationClient mBgLocationClient;
    private BaseLocationClient mFgLocationClient;
    /**
     * A missing preference counts as on; the value is read in onCreate and updated by
     * onSharedPreferenceChanged.
     */
    private boolean mTrackingAvailability;
    /**
     * True from onBind or onRebind until onUnbind; connectClients uses it to decide whether the
     * foreground client is wanted.
     */
    private boolean mBound;

    private final IBinder mBinder = new CloudLocationBinder();

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("com.dallevia.android::tracking_state".equals(key)) {
            mTrackingAvailability = sharedPreferences.getBoolean(key, true);
            LogUtils.LOGD(TAG, "Tracking state changed to " + mTrackingAvailability);
            changeTrackingStatus();
        }
    }

    private void changeTrackingStatus() {
        if (mTrackingAvailability) {
            connectClients();
        } else {
            disconnectClients();
        }
    }

    /**
     * Clients are disconnected but kept, so a later connect reuses the same objects.
     */
    private void disconnectClients() {
        if (mFgLocationClient != null) {
            mFgLocationClient.disconnect();
        }

        destroyBGClient();
    }

    /**
     * Unlike createBGClient, this connects the background client without checking for an
     * in-transit delivery. The foreground client is created and connected only while a caller is
     * bound, so turning tracking on with nobody bound leaves it idle until the next bind.
     */
    private void connectClients() {
        if (mBgLocationClient == null) {
            mBgLocationClient = new BackgroundLocationClient(CloudLocationService.this);
        }
        mBgLocationClient.connect();

        if (CloudLocationService.this.mBound) {
            if (mFgLocationClient == null) {
                mFgLocationClient = new ForegroundLocationClient(CloudLocationService.this);
            }
            mFgLocationClient.connect();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTrackingAvailability = Chest.getInstance().getBoolean("com.dallevia.android::tracking_state", true);
        LogUtils.LOGD(TAG, "Tracking state init " + mTrackingAvailability);
        Chest.getInstance().registerOnSharedPrefsChangeListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.LOGE(TAG, "onStartCommand " + this);
        // A sticky restart can deliver a null intent, and then neither client changes.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_LOCATION_BG_CLIENT.equals(action)) {
                createBGClient();
            }

            if (ACTION_STOP_LOCATION_BG_CLIENT.equals(action)) {
                destroyBGClient();
            }
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyBGClient();
        if (mFgLocationClient != null) {
            mFgLocationClient.disconnect();
        }
        Chest.getInstance().unregisterOnSharedPrefsChangeListener(this);
    }

    /**
     * Disconnect acts only on a connected client; the reference stays so createBGClient or
     * connectClients can reuse it.
     */
    private void destroyBGClient() {
        if (mBgLocationClient != null) {
            mBgLocationClient.disconnect();
        }
    }

    /**
     * With no in-transit delivery, an existing client is disconnected. If tracking is on and a
     * delivery exists, the kept client, or a new one when none is held, is connected.
     */
    private void createBGClient() {
        DeliveryShortModel delivery = getInTransitDelivery();
        LogUtils.LOGE(TAG, "getInTransitDelivery = " + delivery);
        if (mBgLocationClient != null && delivery == null) {
            destroyBGClient();
        }

        // With tracking off and a delivery present neither branch runs, so a connected client
        // stays as it is.
        if (mTrackingAvailability && delivery != null) {
            if (mBgLocationClient == null) {
                mBgLocationClient = new BackgroundLocationClient(this);
            }
            mBgLocationClient.connect();
        }
    }

    private void createFGClient() {
        DeliveryShortModel delivery = getInTransitDelivery();

        // Unlike createBGClient, a missing delivery does not disconnect an existing foreground
        // client here.
        if (mTrackingAvailability && delivery != null) {
            if (mFgLocationClient == null) {
                mFgLocationClient = new ForegroundLocationClient(this);
            }
            mFgLocationClient.connect();
        }
    }

    /**
     * A JustThrowable from the provider is logged and treated as no delivery, so callers see null
     * in both cases.
     */
    private DeliveryShortModel getInTransitDelivery() {
        DeliveryShortModel delivery = null;
        try {
            delivery = CloudProviderHelper.getInstance(this).getInTransitDeliveryShortModel();
        } catch (JustThrowable justThrowable) {
            justThrowable.printStackTrace();
        }

        return delivery;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.LOGW(TAG, "onBind");
        mBound = true;
        createFGClient();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.LOGW(TAG, "onUnbind");
        mBound = false;
        if (mFgLocationClient != null) {
            mFgLocationClient.disconnect();
        }
        // Returning true makes the system call onRebind, not onBind, when a caller binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        mBound = true;
        createFGClient();
    }

    @Override
    public LatLng getCurrentLocation() {
        Location currentLocation = null;

        // The result is null when neither client is connected or has a fix; the foreground fix
        // wins when both have one.
        currentLocation = getLocationFrom(mFgLocationClient, currentLocation);

        if (currentLocation == null) {
            currentLocation = getLocationFrom(mBgLocationClient, currentLocation);
        }

        return currentLocation == null ? null :
                new LatLng(currentLocation.getLatitude(),
                        currentLocation.getLongitude());
    }

    private Location getLocationFrom(final BaseLocationClient client, Location loc) {
        return client != null ?
                client.getLastKnownLocation(): null;
    }

    /**
     * Hands in-process binders this service instance so they can call getCurrentLocation directly.
     */
    public class CloudLocationBinder extends Binder {
        public CloudLocationService getService() {
            return CloudLocationService.this;
        }
    }
}
