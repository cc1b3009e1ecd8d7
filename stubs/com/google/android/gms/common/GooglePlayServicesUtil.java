// Stand-in for Google Play services' GooglePlayServicesUtil (not served here): the services are
// reported available unless a test sets another code; the error dialog is a plain AlertDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private static int sAvailability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    /** For tests: the code that isGooglePlayServicesAvailable answers from now on. */
    public static void setAvailability(int code) {
        sAvailability = code;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context and answers the code last set, SUCCESS by default; the library
        // checks the services on the device itself.
        return sAvailability;
    }

    /** As the library, no dialog (null) for a code that the user can't resolve. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode != ConnectionResult.SERVICE_MISSING
                && errorCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                && errorCode != ConnectionResult.SERVICE_DISABLED) {
            return null;
        }
        // The dialog only shows a message and ignores requestCode; the library's dialog offers a
        // button to resolve the error.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services unavailable (code " + errorCode + ")")
                .create();
    }
}
