/*
 * Wraps a GoogleApiClient for the fused location API and routes its updates to a broadcast
 * PendingIntent. Subclasses supply the broadcast intent, the priority and the interval. connect
 * starts an asynchronous connection, onConnected then requests updates, and disconnect removes
 * them before dropping the connection.
 */
package com.dallevia.android.location.clients;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public abstract class BaseLocationClient implements CloudLocationClient, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LogUtils.makeLogTag(BaseLocationClient.class);

    private final GoogleApiClient mGoogleApiClient;
    private final PendingIntent mLocationPendingIntent;

    protected static final int MILLISECONDS_PER_SECOND = 1000;

    protected final LocationRequest mLocationRequest;

    /**
     * getIntent, getPriority and getInterval are called from this constructor before subclass
     * fields are set, so overrides must not depend on instance state.
     */
    public BaseLocationClient(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mLocationRequest = createLocationRequest();
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same action, so the newest
        // client of a subclass owns the broadcast.
        mLocationPendingIntent = PendingIntent.getBroadcast(context, -1, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    protected abstract Intent getIntent();

    protected abstract int getPriority();

    protected abstract long getInterval();

    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(getPriority());
        locationRequest.setInterval(getInterval());
        // Setting the fastest interval equal to the interval keeps updates from arriving more
        // often than requested, even when other apps ask for more.
        locationRequest.setFastestInterval(getInterval());
        return locationRequest;
    }

    public void connect() {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void disconnect() {
        if (mGoogleApiClient.isConnected()) {
            // Updates are removed while the client is still connected, since the removal call goes
            // through the API client.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationPendingIntent);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationPendingIntent);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtils.LOGW(TAG, "Connection Failed");
    }

    public Location getLastKnownLocation() {
        // Returns null when not connected, so callers can fall back to another client.
        return mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
    }
}
