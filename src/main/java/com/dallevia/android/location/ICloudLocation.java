/*
 * Exposes the current position as a map LatLng to callers of the location service.
 */
package com.dallevia.android.location;

import com.google.android.gms.maps.model.LatLng;

public interface ICloudLocation {
    LatLng getCurrentLocation();
}
