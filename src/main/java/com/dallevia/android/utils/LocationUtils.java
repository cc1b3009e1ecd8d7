package com.dallevia.android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dallevia.android.data.Chest;

public class LocationUtils {

    public static final String LOCATION_LAT_KEY = "com.dallevia.android::lat";
    public static final String LOCATION_LON_KEY = "com.dallevia.android::lon";


    /**
     * Whether location services enabled.
     * @param context context used to get the location service.
     * @return is location services enabled.
     */
    public static boolean isLocationEnabled(Context context){
        // True if either the GPS or the network provider is enabled. |= still queries both
        // providers.
        LocationManager lm = (LocationManager) context.getSystemService
                (Context.LOCATION_SERVICE);
        String[] locationProviders = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        boolean isLocationEnabled = false;
        for (String provider : locationProviders){
            isLocationEnabled |= lm.isProviderEnabled(provider);
        }
        return isLocationEnabled;
    }

    /**
     * Persists location coordinates to {@link Chest}.
     * @param myLocation
     */
    public static void persistLocation(Location myLocation){
        if(myLocation != null){
            Chest prefs = Chest.getInstance();
            prefs.putFloat(LOCATION_LAT_KEY, (float)myLocation.getLatitude());
            prefs.putFloat(LOCATION_LON_KEY, (float)myLocation.getLongitude());
        }
    }

    /**
     * Returns location that was persisted.
     * @return location or location with -1000 coordinates by default.
     */
    public static Location getPersistedLocation(){
        Chest prefs = Chest.getInstance();
        // -1000 lies outside every valid latitude and longitude, so it marks "nothing stored". The
        // location returned is never null.
        double latitude = prefs.getFloat(LOCATION_LAT_KEY, -1000);
        double longitude = prefs.getFloat(LOCATION_LON_KEY, -1000);
        Location location = new Location("persistent");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Pairs with the -1000 default of getPersistedLocation. A real location fails this check only
     * if a coordinate is exactly -1000.
     */
    public static boolean isLocationValid(Location location){
        return location != null && location.getLatitude()!= -1000 && location.getLongitude()!= -1000;
    }
}
