package com.dallevia.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dallevia.android.data.Chest;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;

/**
 * Reports the moment the device's speed first reaches MAX_NON_DRIVER_SPEED, using a flag kept in
 * Chest between calls.
 */
public class ActivityRecognitionHelper {

    private static final String TAG = LogUtils.makeLogTag(ActivityRecognitionHelper.class);
    /**
     * Compared with Location.getSpeed(), which is in metres per second.
     */
    private static final float MAX_NON_DRIVER_SPEED = 2.2352f;
    /**
     *
     * @return true if motion restrictions are enabled and the speed line has just been crossed;
     */
    public static boolean handleActivity(Context ctx, Intent intent){

        Bundle extras = intent.getExtras();
        FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
        Location loc = (Location) extras.get("com.google.android.location.LOCATION");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // When restrictions are off, the result is false and the stored flag is left untouched.
        boolean isMotionRestricted = sp.getBoolean("pref_motion_restrictions", false);
        if(!isMotionRestricted){
            return false;
        }
        // Below the limit the flag is reset, so the next fast sample counts as a new crossing. A
        // speed exactly at the limit counts as crossed.
        if(loc.getSpeed() < MAX_NON_DRIVER_SPEED){
            Chest.getInstance().putBoolean("com.dallevia.android::speed_line_crossed", false);
            return false;
        } else {
            // Read before writing: true is returned only for the first fast sample after a slow
            // one. For example, slow, fast, fast, slow, fast gives false, true, false, false,
            // true.
            boolean speedLineCrossed = Chest.getInstance().getBoolean("com.dallevia.android::speed_line_crossed", false);
            Chest.getInstance().putBoolean("com.dallevia.android::speed_line_crossed", true);
            if(speedLineCrossed){
                return false;
            } else {
                return true;
            }
        }
    }
}
