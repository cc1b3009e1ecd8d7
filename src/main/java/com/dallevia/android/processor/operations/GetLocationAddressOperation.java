/*
 * Reverse-geocodes one Location into at most one Address, using the platform Geocoder with the
 * default locale. doWork checks connectivity first, maps geocoder failures to the app's exception
 * types and never returns null.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetLocationAddressOperation extends BaseOperation<List<Address>> {

    private final Location mLocation;

    public GetLocationAddressOperation(Context context, Location location) {
        super(context);
        mLocation = location;
    }

    @Override
    protected List<Address> doWork() throws JustThrowable, NetworkConnectionException {
        // Fails fast with NetworkConnectionException when no network is available, before any
        // Geocoder call is made.
        if (!NetUtils.isNetworkAvailable(mContext))
            throw new NetworkConnectionException();

        final Geocoder geoCoder = new Geocoder(mContext, Locale.getDefault());
        final List<Address> addresses;
        try {
            // The last argument caps the result at one address.
            addresses = geoCoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from the geocoder is reported as a network failure.
            throw new NetworkConnectionException();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Geocoder throws IllegalArgumentException for a latitude outside -90..90 or a
            // longitude outside -180..180; here it becomes JustThrowable with code 1900.
            throw new JustThrowable(1900);
        }
        // A null result is replaced by an empty list, so callers only need to check its size.
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

}
