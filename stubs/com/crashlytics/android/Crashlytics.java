// Stand-in for Crashlytics' Crashlytics (not served here): writes what it is given to
// android.util.Log and sends nothing anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /** Records a key/value pair for crash reports; here it is only logged. */
    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }

    /** Records a caught exception; here it is only logged. */
    public static void logException(Throwable throwable) {
        // Real Crashlytics uploads it as a non-fatal; this never uploads.
        Log.e(TAG, "logException", throwable);
    }
}
