/*
 * Shows one delivery on a Google map: its stops as pin markers, the carrier's position as a
 * separate marker, and overlay hints for disabled location or network. onCreate fetches the
 * delivery through ProcessorHelper unless it was restored, and mDeliveryCallback draws the stop
 * markers when it arrives. The map itself is taken in onActivityCreated. Positions come in through
 * updateTrackingLocation or the my-location button. The mFollowMarker and
 * mLocationRequestedRecently flags let onCameraChange tell this fragment's camera moves from the
 * user's, so following stops when the user pans. TrackingStateHelper receives onStart and onStop
 * and calls back the hint visibility methods.
 */
package com.dallevia.android.ui.fragments.carrier.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.StopModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.CarrierTrackingActivity;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.MapUtils;
import com.dallevia.android.utils.tracking.TrackingStateHelper;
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

import rx.Observer;

public class TrackingMapFragment extends SupportMapFragment implements  View.OnClickListener,
        TrackingStateHelper.TrackingStateCallback, GoogleMap.OnCameraChangeListener {

    private static final String TAG = LogUtils.makeLogTag(TrackingMapFragment.class);

    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";
    private static final String DELIVERY_OUT_STATE = "delivery_out_state";

    private GoogleMap mGoogleMap;
    private Marker mMyLocationMarker;

    private TrackingStateHelper mTrackingStateHelper;

    private DeliveryFullModel mDelivery;
    private long mDeliveryId;

    /**
     * True while the camera should keep centring on the my-location marker; cleared when the user
     * moves the camera.
     */
    private boolean mFollowMarker;
    /**
     * Set just before this fragment moves the camera, so the next onCameraChange counts as its own
     * move rather than the user's.
     */
    private boolean mLocationRequestedRecently;

    private ImageButton mMyLocationImageButton;
    private View mLocationDisabledView;
    private View mNetworkDisabledView;

    private Observer<DeliveryFullModel> mDeliveryCallback = new Observer<DeliveryFullModel>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            // The toast needs an attached activity and a JustThrowable whose code is not 1900; all
            // other errors are only printed.
            if (getActivity() != null && throwable instanceof JustThrowable
                    && ((JustThrowable)throwable).getErrorCode() != 1900) {
                Toast.makeText(getActivity(), ErrorsFabric.getErrorString(getActivity(),((JustThrowable) throwable).
                        getErrorCode()), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onNext(DeliveryFullModel d) {
            // Stops are drawn as soon as the delivery arrives, which needs mGoogleMap to be set
            // already.
            mDelivery = d;
            addStopsMarkers();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the id is read from the host activity's intent extra "delivery_id",
        // not from fragment arguments. After recreation both the id and the delivery come from the
        // saved state.
        if (savedInstanceState == null) {
            Bundle args = getActivity().getIntent().getExtras();
            mDeliveryId = args.getLong("delivery_id");
        } else {
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE);
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
        }
        // A restored delivery is not fetched again; its stop pins are drawn only when
        // trackingStateChanged(false) calls addStopsMarkers.
        if (mDelivery == null)
            ProcessorHelper.getInstance().getDeliveryById(mDeliveryId,mDeliveryCallback);

        // Created here so that onStart and onStop can forward to it.
        mTrackingStateHelper = new TrackingStateHelper(getActivity(),this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup trackingView = inflateParentLayout(inflater, container);
        mMyLocationImageButton = (ImageButton) trackingView.findViewById(R.id.ib_my_location);

        mLocationDisabledView = trackingView.findViewById(R.id.layout_location_disable_screen);
        mNetworkDisabledView = trackingView.findViewById(R.id.layout_network_disable_screen);
        setViewListeners();

        // The map view is created with no parent and inserted at index 0, so it is drawn first,
        // beneath the button and hint views from the layout.
        View googleMapView = super.onCreateView(inflater, null, savedInstanceState);
        trackingView.addView(googleMapView, 0);
        return trackingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTrackingStateHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mTrackingStateHelper.onStop();
    }


    private ViewGroup inflateParentLayout(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_carrier_map_tracking, container, false);
    }

    private void setViewListeners() {
        mMyLocationImageButton.setOnClickListener(this);
        // Only the button and the location hint react to clicks; the network hint has no listener.
        mLocationDisabledView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is taken once the activity exists, and every marker and camera method below uses
        // it.
        mGoogleMap = getMap();
        setGoogleMapOptions();
        mGoogleMap.setOnCameraChangeListener(this);
    }


    private void addStopsMarkers() {
        if (mDelivery != null) {
            // Adds one new marker per stop on every call, without removing any earlier ones.
            for (StopModel stop : mDelivery.getStops()) {
                LatLng stopLatLng = new LatLng(stop.getAddress().getLat(), stop.getAddress().getLng());

                BitmapDescriptor bitmapBadge = BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin);
                MarkerOptions markerOptions = new MarkerOptions().position(stopLatLng).icon(bitmapBadge).anchor(0.3235f, 0.97f); // anchor is the tip of the pin

                mGoogleMap.addMarker(markerOptions);
            }
        }
    }

    private void setGoogleMapOptions() {
        UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // The top padding keeps the map's camera and controls clear of the action bar height. The
        // bottom padding equals the theme's preferred list item height.
        int abcHeightInPx = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The theme attribute is resolved to a dimension and converted with the display metrics;
        // for example, 64dp at density 2.0 gives 128 pixels.
        int firstChildHeightInPx = (int) typedValue.getDimension(displayMetrics);

        mGoogleMap.setPadding(0, abcHeightInPx, 0, firstChildHeightInPx);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ib_my_location:
                onMyLocationClick();
                break;
            case R.id.layout_location_disable_screen:
                onLocationDisableScreenClick();
                break;
        }
    }

    private void onLocationDisableScreenClick() {
        // Opens the system location source settings screen.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }


    private void onMyLocationClick() {
        // The host must be a CarrierTrackingActivity, which supplies the current position; nothing
        // happens while that position is unknown.
        CarrierTrackingActivity activity = (CarrierTrackingActivity) getActivity();
        if (activity != null) {
            final LatLng currentLocation = activity.getCurrentLocation();
            if (currentLocation != null) {
                updateMyLocationMarker(currentLocation);
                // Following starts only if the camera really moves. With no animation there is no
                // camera change to consume mLocationRequestedRecently, so the user's next pan
                // would pass for this fragment's own move.
                if (moveCameraToMarker(mMyLocationMarker)) {
                    mFollowMarker = true;
                    mLocationRequestedRecently = true;
                }
            }
        }
    }


    /**
     * Performs camera positioning to given marker.
     *
     * @param marker where to position camera
     * @return true if the camera was zoomed or moved, false if it was already in place
     */
    private boolean moveCameraToMarker(Marker marker) {
        // Zoom comes first: when far enough out, one animation both zooms to DEFAULT_ZOOM and
        // centres the marker. Otherwise the camera only recentres and keeps the zoom, bearing and
        // tilt of its current position.
        boolean moveCamera = true;
        CameraPosition updateCamPosition = mGoogleMap.getCameraPosition();
        CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder(updateCamPosition);

        // Smoothly zooming camera, if necessary
        double currentCameraZoom = mGoogleMap.getCameraPosition().zoom;
        // With the documented values 14 and 3: zoom 11 gives a difference of 3 and zooms in, zoom
        // 12 gives 2 and only recentres, and zoom 16 gives -2, so this method never zooms out.
        if (isNeedToZoom(currentCameraZoom)) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder
                    .zoom(MapUtils.DEFAULT_ZOOM)
                    .target(marker.getPosition())
                    .build()));
        } else if (isNeedToMoveCamera(marker)) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder
                    .target(marker.getPosition())
                    .build()));
        } else {
            moveCamera = false;
        }
        return moveCamera;
    }

    private boolean isNeedToMoveCamera(final Marker marker) {
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        // Uses exact LatLng equality, so even a tiny offset counts as needing a move.
        return !cameraPosition.target.equals(marker.getPosition());
    }

    /**
     * Desired zoom is 14.
     *
     * @return true, if the current zoom is at least 3 levels below the desired one
     */
    private boolean isNeedToZoom(final double currentCameraZoom) {
        final double zoomDifference = MapUtils.DEFAULT_ZOOM - currentCameraZoom;
        return zoomDifference >= MapUtils.MAX_ZOOM_DIFF;
    }

    /**
     * Moves my location marker if it's present, otherwise adds a new one.
     *
     * @param latLng marker coordinates
     * @return true if the marker was added, false otherwise
     */
    private boolean updateMyLocationMarker(final LatLng latLng) {
        boolean ret = false;
        // Locks on the map object. A NullPointerException from creating or moving the marker is
        // logged and swallowed, and ret stays false if the creation itself failed.
        synchronized (mGoogleMap) {
            try {
                // A null marker means none exists yet, or trackingStateChanged cleared the map, so
                // a new one is added.
                if (mMyLocationMarker == null) {
                    createMyLocationMarker(latLng);
                    ret = true;
                } else {
                    mMyLocationMarker.setPosition(latLng);
                }
            }
            catch(NullPointerException npe) {
                LogUtils.LOGD(TAG,"workaround while crash inside setPosition");
            }
        }
        return ret;
    }

    private void createMyLocationMarker(final LatLng latLng) {
        BitmapDescriptor bitmapBadge = BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapBadge).anchor(0.3235f, 0.97f); // anchor is the tip of the pin

        mMyLocationMarker = mGoogleMap.addMarker(markerOptions);
    }

    public void updateTrackingLocation(LatLng latLng) {
        if (latLng != null) {
            // The first position, or the first one after the map was cleared, turns following on.
            if (updateMyLocationMarker(latLng)) {
                mFollowMarker = true;
                mLocationRequestedRecently = true;
            }
            if(mFollowMarker) {
                // The flag is set before animating so that onCameraChange treats the move as this
                // fragment's own. The fresh builder carries over no bearing or tilt, and each
                // update resets the zoom to DEFAULT_ZOOM.
                mLocationRequestedRecently = true;
                CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder
                        .target(latLng)
                        .zoom(MapUtils.DEFAULT_ZOOM)
                        .build()));
            }
        }
    }

    @Override
    public void setVisibilityForContinueTrackingHintView(boolean isVisible) {
        FragmentActivity activity = getActivity();
        // Forwarded to the host, which must be a CarrierTrackingActivity; ignored while detached.
        if(activity != null) {
            ((CarrierTrackingActivity)activity).setVisibilityForContinueTrackingHintView(isVisible);
        }
    }

    @Override
    public void setVisibilityForNetworkHintView(boolean hintVisibility) {
        // GONE rather than INVISIBLE, so a hidden hint takes no layout space.
        mNetworkDisabledView.setVisibility(hintVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibilityForLocationHintView(boolean hintVisibility) {
        mLocationDisabledView.setVisibility(hintVisibility ? View.VISIBLE : View.GONE);
    }


    /**
     * Stopping clears every marker, stop pins included, and drops the my-location reference so the
     * next position creates a new marker. Resuming redraws the stop pins from mDelivery.
     */
    public void trackingStateChanged(boolean isStopped) {
        if (isStopped) {
            mGoogleMap.clear();
            mMyLocationMarker = null;
        }
        else {
            addStopsMarkers();
        }
    }

    /**
     * Example: tapping my location moves the camera and sets both flags, so the resulting change
     * clears mLocationRequestedRecently and selects the button. A later change with following on
     * and the flag clear comes from the user, so following stops and the button is deselected.
     * While following is off, changes are ignored.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Detect camera "Move action" state only during marker is followed
        if (mFollowMarker && mLocationRequestedRecently) {
            // Camera move was initiated by us, keep following and mark the request as handled
            mLocationRequestedRecently = false;
            mMyLocationImageButton.setSelected(true);
        } else if (mFollowMarker && !mLocationRequestedRecently) {
            // Else if marker was followed and user initiates camera change,
            // switch off follow marker flag
            mFollowMarker = false;
            mMyLocationImageButton.setSelected(false);
        }
    }
}
