// Part of the stand-in for Google Play services' fused location (not served here): hands requests
// on to android.location.LocationManager. Each fix from the LocationManager is sent through the
// caller's PendingIntent with the fix under FusedLocationProviderApi.KEY_LOCATION_CHANGED.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

final class LocationManagerFusedApi implements FusedLocationProviderApi {
    private static final String TAG = "FusedLocationApi";
    private static final String FUSED_PROVIDER = "fused";

    private final Map<PendingIntent, LocationListener> mIntentListeners = new HashMap<>();

    private static Context appContext(GoogleApiClient client) {
        Context context = client.getContext();
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known fix of GPS, else of the network provider, else of the fused provider. */
    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(appContext(client));
        if (manager == null) {
            return null;
        }
        // The first cached fix found is returned whatever its age, where the library gives its own
        // blended best estimate.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                FUSED_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last location from " + provider + ": " + e);
            }
        }
        return null;
    }

    @Override
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final PendingIntent callbackIntent) {
        final Context context = appContext(client);
        LocationManager manager = locationManager(context);
        if (manager == null) {
            return;
        }
        removeLocationUpdates(client, callbackIntent);
        // Only high accuracy picks GPS and every other priority uses the network provider; the
        // fastest interval is never read, unlike the library, which mixes sources and honours it.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intent fillIn = new Intent();
                fillIn.putExtra(KEY_LOCATION_CHANGED, location);
                try {
                    callbackIntent.send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled PendingIntent gets no more updates.
                    removeListener(context, callbackIntent);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                    Looper.getMainLooper());
            mIntentListeners.put(callbackIntent, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "cannot request updates from " + provider + ": " + e);
        }
    }

    @Override
    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        removeListener(appContext(client), callbackIntent);
    }

    private synchronized void removeListener(Context context, PendingIntent callbackIntent) {
        LocationListener listener = mIntentListeners.remove(callbackIntent);
        LocationManager manager = locationManager(context);
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
