// Stand-in for Google Maps' CameraUpdate (not served here): a camera change that the GoogleMap
// stand-in applies to its current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition mPosition;
    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
        mTarget = null;
        mZoom = 0f;
    }

    CameraUpdate(LatLng target, float zoom) {
        mPosition = null;
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mPosition != null) {
            return mPosition;
        }
        return new CameraPosition(mTarget, mZoom, current.tilt, current.bearing);
    }
}
