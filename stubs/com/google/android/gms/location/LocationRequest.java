// Stand-in for Google Play services' LocationRequest (not served here): holds priority and
// intervals for the fused location stand-in.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * High accuracy by default, unlike the library's balanced-power default; the setters here skip
     * the library's argument checks.
     */
    private int mPriority = PRIORITY_HIGH_ACCURACY;
    private long mInterval = 60 * 60 * 1000L;
    private long mFastestInterval = mInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }
}
