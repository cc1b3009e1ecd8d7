// Stand-in for Google Maps' GoogleMap (not served here): draws nothing; keeps in memory the
// markers, camera position, padding, UI settings and listeners that the code gives it. A camera
// move or animation takes effect at once and reports onCameraChange on the main looper.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final int[] mPadding = new int[4];
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private Handler mMainHandler;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
    }

    /** The markers currently on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is stored only; unlike on the library's map, it moves neither the camera centre
        // nor the controls.
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** No animation is played: the camera is at its new position at once. */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        mCameraPosition = update.applyTo(mCameraPosition);
        final OnCameraChangeListener listener = mOnCameraChangeListener;
        if (listener != null) {
            final CameraPosition position = mCameraPosition;
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraChange(position);
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // Kept only: nothing here ever drags a marker or long-clicks the map, so these listeners
        // are never called.
        mOnMarkerDragListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {
        return mOnMarkerDragListener;
    }

    public OnMapLongClickListener getOnMapLongClickListener() {
        return mOnMapLongClickListener;
    }
}
