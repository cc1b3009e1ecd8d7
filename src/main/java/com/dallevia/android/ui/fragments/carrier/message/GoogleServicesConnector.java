/*
 * Connection callbacks for a GoogleApiClient that choose a starting Location once connected and
 * hand it to a LocationChangeHandler. The handler supplies the client and holds the current
 * Location. A location is pushed to it only when the handler has none yet, and otherwise
 * connection events are just logged or ignored.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import android.location.Location;
import android.os.Bundle;

import com.dallevia.android.utils.LocationUtils;
import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class GoogleServicesConnector implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = LogUtils.makeLogTag(GoogleServicesConnector.class);
    private final LocationChangeHandler mHandler;

    public GoogleServicesConnector(LocationChangeHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Falls back to the last persisted location when the fused provider has none. A valid
        // result is persisted again, and a missing or invalid one reports locationFailure.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mHandler.getLocationClient());
        if (location == null) {
            location = LocationUtils.getPersistedLocation();
        }
        if (location != null && LocationUtils.isLocationValid(location)) {
            LocationUtils.persistLocation(location);
            // A location the handler already holds, for example one restored from saved state or
            // picked by the user, is kept.
            if (mHandler.getLocation() == null) {
                mHandler.setLocation(location);
                mHandler.updateLocation(location);
            }
        } else {
            mHandler.locationFailure();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtils.LOGD(TAG, "on connection failed + " + connectionResult);
    }

    public static interface LocationChangeHandler {

        GoogleApiClient getLocationClient();

        Location getLocation();

        void setLocation(Location location);

        void updateLocation(Location location);

        void locationFailure();

    }
}
