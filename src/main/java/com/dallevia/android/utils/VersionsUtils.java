/*
 * True when the device runs API level 19 (KitKat) or newer.
 */
package com.dallevia.android.utils;

import android.os.Build;

public class VersionsUtils {
    public static boolean atLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
