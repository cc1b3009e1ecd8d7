// Stand-in for Google Maps' SupportMapFragment (not served here): a plain support Fragment whose
// view is a MapView stand-in; it hands out one in-memory GoogleMap for its whole life.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MapView mapView = new MapView(inflater.getContext(), getMap());
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /** As the library, the map's state goes into the fragment's saved state. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved bundle is always empty, so a recreated fragment's getMap starts a fresh
        // default map.
        outState.putBundle("map_state", new Bundle());
    }

    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        return mMap;
    }
}
