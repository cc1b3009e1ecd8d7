/*
 * Lets the user pick a location on an embedded map and hands it back to the calling activity as
 * its result. The starting location is read from the launching intent on first creation. Later
 * changes come from dragging the pin, long-pressing the map, or the inherited
 * updateLocation(Location) entry point. Each valid location goes through updateLocation(): it
 * moves the one draggable pin and the camera, asks ProcessorHelper for nearby addresses and sets
 * an OK result that carries the location. Address lists given to updateLocationSuggests are drawn
 * as at most three rows, and tapping a row finishes the activity. The MapView needs each fragment
 * lifecycle callback passed on to it.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.utils.LocationUtils;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.MapUtils;
import com.dallevia.android.utils.tracking.AddressUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Marker-drag and long-click events both lead into updateLocation(), and the fragment is also the
 * click listener for every suggestion row.
 */
public class LocationChooserFragment extends ConnectorFragment implements GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener, View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(LocationChooserFragment.class);
    /**
     * Caps how many suggestion rows are drawn, however many addresses arrive.
     */
    private static final int MAX_SUGGEST_ROWS_COUNT = 3;
    private AddressAdapter mAddressAdapter;
    private LinearLayout mSuggestionsLayout;
    private MapView mGoogleMapView;
    private GoogleMap mGoogleMap;
    /**
     * The single pin: null until the first valid location, then reused and moved rather than added
     * again.
     */
    private Marker mMyLocationMarker;
    /**
     * Stays null until the options menu is built, which is why updateLocation checks it before
     * collapsing the search view.
     */
    private MenuItem mSearchItem;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation reads the starting location from the launching intent; a recreated
        // fragment skips this step.
        if (savedInstanceState == null) {
            mLocation = getActivity().getIntent().getParcelableExtra("extra_location");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_location, container, false);
        mSuggestionsLayout = (LinearLayout) v.findViewById(R.id.ll_location_suggest);
        mGoogleMapView = (MapView) v.findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before its map is fetched.
        mGoogleMapView.onCreate(savedInstanceState);
        // The Maps API has to be initialized before the camera and bitmap factories used below are
        // called.
        MapsInitializer.initialize(getActivity().getApplicationContext());
        mGoogleMap = mGoogleMapView.getMap();
        mGoogleMap.setOnMarkerDragListener(this);
        mGoogleMap.setOnMapLongClickListener(this);
        initMapOptions();
        setHasOptionsMenu(true);
        // Draws the starting location at once; a null or invalid one is dropped by
        // updateLocation(), leaving the map at its default camera.
        updateLocation(mLocation);
        return v;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_choose_location, menu);
        mSearchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
        // Points the search widget at the host activity's searchable configuration, so submitted
        // queries go to that activity and not to this fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the fragment lifecycle by itself, so this and the callbacks
        // below pass each event on for the map to work.
        mGoogleMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGoogleMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGoogleMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mGoogleMapView.onLowMemory();
    }
    /**
     * Relies on mLocation being non-null; it is only reached from updateLocation() after the
     * validity check.
     */
    private void updateLocationOnMap() {
        updateMyLocationMarker(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
        moveCameraToMarker(mMyLocationMarker);
    }
    /**
     * Copies the current camera so bearing and tilt are kept, then changes only the target. The
     * zoom also changes, to DEFAULT_ZOOM, when isNeedToZoom finds the camera far out. A camera
     * already close in keeps the zoom the user chose.
     */
    private void moveCameraToMarker(Marker marker) {
        CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder(mGoogleMap.getCameraPosition());
        double currentCameraZoom = mGoogleMap.getCameraPosition().zoom;
        if (isNeedToZoom(currentCameraZoom)) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder.zoom(MapUtils.DEFAULT_ZOOM).target(marker.getPosition()).build()));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder.target(marker.getPosition()).build()));
        }
    }
    // Zoom in only when the camera is at least 3 levels farther out than the default zoom of 14
    private boolean isNeedToZoom(double currentCameraZoom) {
        return MapUtils.DEFAULT_ZOOM - currentCameraZoom >= MapUtils.MAX_ZOOM_DIFF;
    }
    /**
     * Creates the pin on the first call and moves it on later calls, so at most one pin exists;
     * returns true only when it was created.
     */
    private boolean updateMyLocationMarker(LatLng myLocation) {
        boolean created = false;
        if (mMyLocationMarker == null) {
            createMyLocationMarker(myLocation);
            created = true;
        } else {
            mMyLocationMarker.setPosition(myLocation);
        }
        return created;
    }
    private void createMyLocationMarker(LatLng myLocation) {
        MarkerOptions myLocationOptions = new MarkerOptions();
        BitmapDescriptor markerBitmap =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin);
        myLocationOptions.position(myLocation)
                .icon(markerBitmap).draggable(true);
        mMyLocationMarker = mGoogleMap.addMarker(myLocationOptions);
    }
    private void initMapOptions() {
        UiSettings settings = mGoogleMap.getUiSettings();
        // Gestures stay on because long-pressing the map is one way to pick a location.
        settings.setAllGesturesEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    /**
     * Inherited entry point: stores the location, then runs the same refresh as the map gestures.
     */
    @Override
    public void updateLocation(Location location) {
        this.mLocation = location;
        updateLocation();
    }

    /**
     * A failed location request changes nothing here; the map and the result keep the last valid
     * location.
     */
    @Override
    public void locationFailure() {
    }
    private void updateLocation() {
        LogUtils.LOGD(TAG, "UpdateLocation to " + mLocation + " location valid " + LocationUtils.isLocationValid(mLocation));
        // A null or invalid location is dropped, and the pin, address lookup and activity result
        // all stay at the last valid one.
        if (mLocation != null && LocationUtils.isLocationValid(mLocation)) {
            if (mSearchItem != null && mSearchItem.isActionViewExpanded())
                mSearchItem.collapseActionView();
            updateLocationOnMap();
            // Asks for addresses near the chosen point; the replies go to the inherited
            // mAddressesObserver.
            ProcessorHelper.getInstance().getLocationAddress(mLocation, mAddressesObserver);
            Intent intent = new Intent();
            intent.putExtra("com.dallevia.android::updated_location_extra", mLocation);
            // Each valid update overwrites the activity result, so however the activity later
            // finishes, it returns the latest location.
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }
    @Override
    protected void updateLocationSuggests(List<Address> addresses) {
        // Old rows are cleared first, so repeated lookups do not stack up suggestions.
        mSuggestionsLayout.removeAllViews();
        mAddressAdapter = new AddressAdapter(getActivity(), addresses, mLocation);
        LogUtils.LOGD(TAG, "suggestions size =" + addresses.size());
        // For example, 5 addresses give 3 rows, 2 give 2, and an empty list leaves the cleared
        // layout empty.
        int rowsCount = (addresses.size() < MAX_SUGGEST_ROWS_COUNT) ? addresses.size() : MAX_SUGGEST_ROWS_COUNT;
        for (int i = 0; i < rowsCount; i++) {
            // Passing a null convertView makes each row a fresh inflation, since the plain
            // LinearLayout recycles nothing.
            View v = mAddressAdapter.getView(i, null, mSuggestionsLayout);
            mSuggestionsLayout.addView(v);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * Only the end of a drag is handled, so the lookup and result update run once per drag and not
     * on every move.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng currentPosition = marker.getPosition();
        // A new Location with only latitude and longitude set, which then passes the same validity
        // check as any other location.
        mLocation = new Location("CloudLogistic");
        mLocation.setLatitude(currentPosition.latitude);
        mLocation.setLongitude(currentPosition.longitude);
        updateLocation();
    }

    /**
     * A long press does exactly what a finished drag does, using the pressed point.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        mLocation = new Location("CloudLogistic");
        mLocation.setLatitude(latLng.latitude);
        mLocation.setLongitude(latLng.longitude);
        updateLocation();
    }

    /**
     * Tapping any suggestion row finishes the activity with the result set by the last valid
     * updateLocation(); the tapped address itself is not read.
     */
    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    /**
     * Builds the suggestion rows; the fragment calls getView directly and never attaches this
     * adapter to a list view.
     */
    private class AddressAdapter extends ArrayAdapter<Address> {
        private final String TAG = LogUtils.makeLogTag(AddressAdapter.class);
        private final LayoutInflater mInflater;
        private final Location mLocation;
        public AddressAdapter(FragmentActivity activity, List<Address> addresses, Location location) {
            super(activity, android.R.layout.simple_list_item_1, addresses);
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLocation = location;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.LOGD(TAG, "get View for Address =" + getItem(position));
            // A passed-in row is reused; otherwise a new one is inflated with its ViewHolder
            // stored as the tag.
            if (convertView == null) {
                convertView = createView(position, parent);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Address address = getItem(position);
            holder.rowLine1.setText(address.getAddressLine(0));
            if (address.getAddressLine(1) != null) {
                holder.rowLine2.setText(address.getAddressLine(1));
            } else {
                // A missing second or third address line hides its TextView instead of showing
                // empty text.
                holder.rowLine2.setVisibility(View.GONE);
            }
            if (address.getAddressLine(2) != null) {
                holder.rowLine3.setText(address.getAddressLine(2));
            } else {
                holder.rowLine3.setVisibility(View.GONE);
            }
            // distanceBetween writes metres into result[0], measured from the persisted device
            // location to the address, not from the chosen point. With no valid persisted location
            // the distance text is cleared.
            float[] result = new float[1];
            Location myLocation = LocationUtils.getPersistedLocation();
            if (LocationUtils.isLocationValid(myLocation)) {
                Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), address.getLatitude(), address.getLongitude(), result);
                holder.distance.setText(AddressUtil.getFormattedDistance(result[0], getContext()));
            } else {
                holder.distance.setText(null);
            }
            // Row taps reach the fragment's onClick.
            convertView.setOnClickListener(LocationChooserFragment.this);
            return convertView;
        }

        private View createView(int position, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.list_item_address_suggest, parent, false);
            ViewHolder holder = new ViewHolder(v);
            v.setTag(holder);
            return v;
        }
    }

    /**
     * Caches the four TextViews as the row's tag, so filling a reused row needs no further view
     * lookups.
     */
    private static class ViewHolder {
        TextView rowLine1;
        TextView rowLine2;
        TextView rowLine3;
        TextView distance;
        ViewHolder(View v) {
            rowLine1 = (TextView) v.findViewById(R.id.tv_suggest_row_line_1);
            rowLine2 = (TextView) v.findViewById(R.id.tv_suggest_row_line_2);
            rowLine3 = (TextView) v.findViewById(R.id.tv_suggest_row_line_3);
            distance = (TextView) v.findViewById(R.id.tv_suggest_distance);
        }
    }
}
