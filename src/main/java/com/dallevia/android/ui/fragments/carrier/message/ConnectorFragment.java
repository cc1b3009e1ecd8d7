/*
 * Base fragment that gets a device Location through Google Play services and turns address-lookup
 * results into callbacks. onStart builds and connects a GoogleApiClient whose callbacks go to a
 * GoogleServicesConnector that wraps this fragment as its handler, and onStop disconnects it. The
 * Location is kept in mLocation and saved and restored across recreation. mAddressesObserver
 * forwards address lists to the abstract updateLocationSuggests and maps errors to locationFailure
 * or a toast.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.ui.fragments.carrier.BaseFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;

import rx.Observer;

public abstract class ConnectorFragment extends BaseFragment implements GoogleServicesConnector.LocationChangeHandler {
    /**
     * Shared with subclasses. It stays null until the connector or a subclass sets it, and the
     * connector fills it only while it is still null.
     */
    protected Location mLocation;
    private GoogleServicesConnector mServiceConnector;
    private GoogleApiClient mGoogleApiClient;
    private static final String LOCATION_OUT_STATE = "location_out_state";


    /**
     * Drops results and errors once the fragment has no activity. Code 1900 and network errors
     * reset the location through locationFailure, other JustThrowable codes become a toast, and
     * anything else is only printed.
     */
    protected Observer<List<Address>> mAddressesObserver = new Observer<List<Address>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (getActivity() != null) {
                if (e instanceof JustThrowable) {
                    if (((JustThrowable) e).getErrorCode() == 1900) {
                        locationFailure();
                    } else {
                        getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), ((JustThrowable) e).getErrorCode()));
                    }
                } else if (e instanceof NetworkConnectionException) {
                    locationFailure();
                } else {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onNext(List<Address> addresses) {
            if (getActivity() != null) {
                updateLocationSuggests(addresses);
            }
        }
    };

    protected abstract void updateLocationSuggests(List<Address> addresses);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServiceConnector = new GoogleServicesConnector(this);
        // Because mLocation is restored here, the connector does not replace it when the client
        // connects again.
        if (savedInstanceState != null) {
            mLocation = savedInstanceState.getParcelable(LOCATION_OUT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LOCATION_OUT_STATE, mLocation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new client is built on each start and disconnected in onStop, so the client returned
        // by getLocationClient is connected only between the two.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(mServiceConnector)
                .addOnConnectionFailedListener(mServiceConnector)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.GoogleServicesConnector.LocationChangeHandler#getLocationClient()
     */
    @Override
    public GoogleApiClient getLocationClient() {
        return mGoogleApiClient;
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.GoogleServicesConnector.LocationChangeHandler#getLocation()
     */
    @Override
    public Location getLocation() {
        return mLocation;
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.GoogleServicesConnector.LocationChangeHandler#setLocation(android.location.Location)
     */
    @Override
    public void setLocation(Location location) {
        mLocation = location;
    }
}
