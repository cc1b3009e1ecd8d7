package com.dallevia.android.location;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.location.FusedLocationProviderApi;

/**
 * Started on every resume: it announces the device's last GPS fix as ACTIVITY_RECOGNIZED_ACTION,
 * so the visible activity judges the motion at once rather than only at the next tracked fix.
 */
public class MotionHandleService extends IntentService {
    private static final String TAG = LogUtils.makeLogTag(MotionHandleService.class);

    public MotionHandleService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return;
        }
        LogUtils.LOGD(TAG, "last fix speed = " + location.getSpeed());
        final Intent recognized = new Intent(BaseActivity.ACTIVITY_RECOGNIZED_ACTION);
        recognized.setPackage(getPackageName());
        recognized.putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, location);
        sendBroadcast(recognized);
    }
}
