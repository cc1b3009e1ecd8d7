// Stand-in for Google Maps' UiSettings (not served here): keeps the settings it is given.
package com.google.android.gms.maps;

/**
 * Unlike the Maps SDK, where these settings change gesture handling and on-screen controls, this
 * stub only stores them for its getters.
 */
public final class UiSettings {
    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;
    private boolean mTiltGestures = true;
    private boolean mRotateGestures = true;
    private boolean mZoomControls = true;
    private boolean mMyLocationButton = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
        mZoomGestures = enabled;
        mTiltGestures = enabled;
        mRotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGestures;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGestures;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }
}
