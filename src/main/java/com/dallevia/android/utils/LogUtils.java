/*
 * Builds Android log tags from a class's simple name behind a fixed prefix, capped at 23
 * characters. Messages go to android.util.Log, and exceptions go to Crashlytics.
 */
package com.dallevia.android.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Log helpers: one tag per class, and the Log calls behind short names.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "dv_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        // For example, a simple name of 25 characters gives a 28-character tag, which is cut to
        // its first 23.
        final String tag = LOG_PREFIX + cls.getSimpleName();
        // Log.isLoggable refuses tags longer than 23 characters.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGV(String tag, String message) {
        Log.v(tag, message);
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }

    public static void crashlyticsLog(Throwable throwable) {
        // Records a non-fatal exception with Crashlytics; nothing is written to Log.
        Crashlytics.logException(throwable);
    }
}
