/*
 * Map screen for one customer delivery. onCreate reads the delivery model from the activity's
 * intent, or from saved state after recreation. Once the activity exists, onActivityCreated gets
 * the map, sets gestures and padding, pins the current location, origin and destination, and
 * centres the camera on the current location. Later, callers push live positions through
 * updateTrackingLocation, which keeps one moving marker and makes the camera follow it, while
 * moveCameraTo pans to any point. Every map call uses mGoogleMap, which is assigned only in
 * onActivityCreated, so the public methods must not run before then.
 */
package com.dallevia.android.ui.fragments.customer.tracking;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dallevia.android.R;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.MapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CustomerTrackingMapFragment extends SupportMapFragment {

    private static final String TAG = LogUtils.makeLogTag(CustomerTrackingMapFragment.class);

    /**
     * Assigned in onActivityCreated; null before that.
     */
    private GoogleMap mGoogleMap;

    /**
     * If this is null, addStopsMarkers draws nothing and the camera is left where it is.
     */
    private CustomerDeliveryShortModel mDelivery;

    private static final String DELIVERY_OUT_STATE = "delivery_out_state";
    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";

    /**
     * Live-position marker, kept apart from the fixed pins: it is created on the first update and
     * only moved afterwards.
     */
    private Marker mMyLocationMarker;
    /**
     * Once set true by the first marker creation it is never cleared, so every later update moves
     * the camera.
     */
    private boolean mFollowMarker;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The host activity's intent must carry extras, and under this key it holds the
            // parcelable delivery model itself, not a numeric id.
            final Bundle extras = getActivity().getIntent().getExtras();
            mDelivery = extras.getParcelable("delivery_id");
        } else {
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The options and markers below both use the map, so they must come after this assignment.
        mGoogleMap = getMap();
        setGoogleMapOptions();

        addStopsMarkers();
    }

    private void addStopsMarkers() {

        if (mDelivery != null) {

            mDelivery.getCurrentLocation();
            // The camera moves only when a current location is known; otherwise it keeps its
            // default position.
            if (mDelivery.getCurrentLocation() != null) {
                addMarker(mDelivery.getCurrentLocation()
                                   .getLat(), mDelivery.getCurrentLocation()
                                                       .getLng());
                // move to current location
                mGoogleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(mDelivery.getCurrentLocation()
                                                                              .getLat(), mDelivery.getCurrentLocation()
                                                                                                  .getLng()), MapUtils.DEFAULT_ZOOM));
            }

            // Both endpoints are required, so if either one is missing neither pin is drawn.
            if (mDelivery.getFrom() != null && mDelivery.getTo() != null) {
                // add only origin and destination
                addMarker(mDelivery.getFrom()
                                   .getLat(), mDelivery.getFrom()
                                                       .getLng());
                addMarker(mDelivery.getTo()
                                   .getLat(), mDelivery.getTo()
                                                       .getLng());
            }
        }
    }

    /**
     * Each call adds a new marker and does not keep it, so these pins can never be moved or
     * removed later.
     */
    private void addMarker(final double lat, final double lng) {
        final LatLng stopLatLng = new LatLng(lat, lng);

        final BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin);
        // The anchor is a fraction of the icon's width and height: about a third across and almost
        // at the bottom, so that point of the pin image sits on the coordinate.
        final float anchorU = 0.3235f;
        final float anchorV = 0.970f;
        final MarkerOptions stopMarkerOptions = new MarkerOptions().position(stopLatLng)
                                                                   .icon(markerBitmap)
                                                                   .anchor(anchorU, anchorV);

        mGoogleMap.addMarker(stopMarkerOptions);
    }

    private void setGoogleMapOptions() {
        final UiSettings settings = mGoogleMap.getUiSettings();
        settings.setAllGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);

        // Map padding in pixels left, top, right, bottom
        int top = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height);
        int bottom;

        TypedValue tv = new TypedValue();
        getActivity().getTheme()
                     .resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager()
                     .getDefaultDisplay()
                     .getMetrics(metrics);
        // getDimension turns the resolved attribute into pixels with the display density; for
        // example, 64dp at density 2.0 becomes 128 px.
        bottom = (int) tv.getDimension(metrics);

        mGoogleMap.setPadding(0, top, 0, bottom);
    }

    /**
     * Returns true only on the call that creates the marker; calls that just move it return false,
     * and so does a call that ends in the caught exception.
     */
    private boolean updateMyLocationMarker(final LatLng location) {
        boolean result = false;

        synchronized (mGoogleMap) {
            try {
                if (mMyLocationMarker == null) {
                    createMyLocationMarker(location);
                    result = true;
                } else {
                    mMyLocationMarker.setPosition(location);
                }
            } catch (NullPointerException e) {
                // workaround while crash inside setPosition
                LogUtils.LOGD(TAG, "workaround while crash inside setPosition");
            }
        }

        return result;
    }

    private void createMyLocationMarker(final LatLng location) {
        final BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin);
        final float anchorU = 0.3235f;
        final float anchorV = 0.970f;
        final MarkerOptions stopMarkerOptions = new MarkerOptions().position(location)
                                                                   .icon(markerBitmap)
                                                                   .anchor(anchorU, anchorV);

        mMyLocationMarker = mGoogleMap.addMarker(stopMarkerOptions);
    }

    /**
     * Null positions are ignored. The first non-null call creates the marker, returns true and
     * turns following on; from then on each call moves the marker and animates the camera to it at
     * MapUtils.DEFAULT_ZOOM.
     */
    public void updateTrackingLocation(final LatLng latLng) {
        if (latLng != null) {
            if (updateMyLocationMarker(latLng)) {
                mFollowMarker = true;
            }

            if (mFollowMarker) {
                // A fresh builder starts from default bearing and tilt, so following also resets
                // any rotation or tilt the user applied.
                final CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder();

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder.target(latLng)
                                                                                                       .zoom(MapUtils.DEFAULT_ZOOM)
                                                                                                       .build()));
            }
        }
    }

    public void moveCameraTo(LatLng latLng) {
        // Starting from the current camera keeps bearing and tilt; only the target and zoom
        // change.
        final CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder(mGoogleMap.getCameraPosition());

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder
                .zoom(MapUtils.DEFAULT_ZOOM)
                .target(latLng)
                .build()));
    }

}
