/*
 * Foreground location client that asks for high-accuracy fixes every 5 seconds and broadcasts them
 * with the SEND_LOCATION_UPDATE_ACTION action.
 */
package com.dallevia.android.location.clients;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationRequest;

public class ForegroundLocationClient extends BaseLocationClient {
    /**
     * Multiplied by MILLISECONDS_PER_SECOND, 5 gives 5,000 ms, which the base class uses as both
     * the interval and the fastest interval.
     */
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    // Update frequency in milliseconds
    private static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND
            * UPDATE_INTERVAL_IN_SECONDS;

    public ForegroundLocationClient(Context context) {
        super(context);
    }

    @Override
    protected Intent getIntent() {
        return new Intent("com.dallevia.android.SEND_LOCATION_UPDATE_ACTION");
    }

    @Override
    protected int getPriority() {
        return LocationRequest.PRIORITY_HIGH_ACCURACY;
    }

    @Override
    protected long getInterval() {
        return UPDATE_INTERVAL;
    }
}
