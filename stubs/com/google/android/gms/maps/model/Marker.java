// Stand-in for Google Maps' Marker (not served here): a marker kept in memory by the GoogleMap
// stand-in; it can be moved, nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final boolean mDraggable;

    /**
     * Drops the options' anchor, which Maps applies when drawing.
     */
    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mDraggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isDraggable() {
        return mDraggable;
    }
}
