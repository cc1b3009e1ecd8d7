// Stand-in for Google Maps' BitmapDescriptor (not served here): remembers the drawable resource
// it was made from; nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
