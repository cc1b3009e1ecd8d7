package com.dallevia.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Reports whether the device moves at MAX_NON_DRIVER_SPEED or faster.
 */
public class ActivityRecognitionHelper {

    private static final String TAG = LogUtils.makeLogTag(ActivityRecognitionHelper.class);
    /**
     * Compared with Location.getSpeed(), which is in metres per second.
     */
    private static final float MAX_NON_DRIVER_SPEED = 2.2352f;
    /**
     *
     * @return true if motion restrictions are enabled and the speed line is crossed, at every such
     * fix, so the lock stays while the vehicle is fast;
     */
    public static boolean handleActivity(Context ctx, Intent intent){

        Bundle extras = intent.getExtras();
        Location loc = (Location) extras.get("com.google.android.location.LOCATION");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // When restrictions are off, the result is false.
        boolean isMotionRestricted = sp.getBoolean("pref_motion_restrictions", false);
        if(!isMotionRestricted){
            return false;
        }
        // A speed exactly at the limit counts as crossed. For example, slow, fast, fast, slow,
        // fast gives false, true, true, false, true.
        return loc.getSpeed() >= MAX_NON_DRIVER_SPEED;
    }
}
