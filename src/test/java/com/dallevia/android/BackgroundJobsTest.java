/*
 * Checks how CloudLocationService follows the delivery in transit. Locations are posted to the
 * server as en_route status messages at most once per interval. Location listeners are removed and
 * restored as the in-transit delivery is cleared and set again. Foreground updates stop on unbind
 * and resume on rebind. Each test logs in as the driver, opens HomeActivity and waits for one
 * in-transit delivery row before driving the service directly.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class BackgroundJobsTest extends AppTestBase {

    /** A GPS fix taken the given seconds from now, as the location hardware hands it over. */
    private Location fix(double lat, double lng, long seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Elapsed-realtime nanos are shifted by the offset while the wall-clock time stays at now.
        // A location built with 10 therefore looks ten seconds newer only to code that compares
        // elapsed times.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + TimeUnit.SECONDS.toNanos(seconds));
        return location;
    }

    @Test
    public void fixesInTransitPostDriverEnRouteAtMostEveryHalfHour() throws Exception {
        // Location permission is granted only in this test; the other tests run without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        logIn("driver", "driver123");
        startApp();
        nextActivity(HomeActivity.class);
        waitFor(() -> countRows(CloudContract.InTransitDelivery.CONTENT_URI) == 1);

        // The host hands the screens' start request to the running location service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CloudLocationService.ACTION_START_LOCATION_BG_CLIENT, start.getAction());
        // The recorded start intent is delivered by hand, because Robolectric records started
        // services rather than running them.
        locationService.onStartCommand(start, 0, 1);

        // An update that tells only whether fixes are available carries no fix: it posts nothing,
        // and the first fix still posts at once.
        app.sendBroadcast(new Intent("com.dallevia.android.LOCATION_CHANGED").setPackage(app.getPackageName())
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY", false));
        // Idling delivers the broadcast to its receiver before the first real location is
        // simulated.
        shadowOf(Looper.getMainLooper()).idle();

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(30.1, -97.6, 0));
        // The wait is for two messages on delivery 104, and the first must be the en_route post
        // carrying this location's coordinates.
        waitFor(() -> server.statusMessages(104).size() == 2);
        JsonObject posted = server.statusMessages(104).get(0).getAsJsonObject();
        assertEquals("en_route", posted.get("kind").getAsString());
        assertEquals(30.1, posted.getAsJsonObject("location").get("lat").getAsDouble(), 1e-9);
        assertEquals(-97.6, posted.getAsJsonObject("location").get("lng").getAsDouble(), 1e-9);

        // The next fix, ten seconds on, is within the half hour: nothing is posted.
        String trackTimeKey = "com.dallevia.android::last_location_track_time";
        // The stored time of the last posted track is read so that the next step can show it did
        // not move.
        long postedAt = Chest.getInstance().getLong(trackTimeKey, 0);
        shadowOf(manager).simulateLocation(fix(30.2, -97.7, 10));
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged timestamp together with a count still at two shows that the second location
        // was throttled.
        assertEquals(postedAt, Chest.getInstance().getLong(trackTimeKey, 0));
        JsonArray messages = server.statusMessages(104);
        assertEquals(2, messages.size());
    }

    @Test
    public void locationUpdatesResumeForTheNextDeliveryInTransit() throws Exception {
        logIn("driver", "driver123");
        startApp();
        nextActivity(HomeActivity.class);
        waitFor(() -> countRows(CloudContract.InTransitDelivery.CONTENT_URI) == 1);
        Intent start = shadowOf(app).getNextStartedService();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        locationService.onStartCommand(start, 0, 1);
        // One listener after the start command means location updates are registered for the
        // delivery in transit.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        // The delivery is delivered, then another one is started, as the stop and start screens do.
        CloudProviderHelper provider = CloudProviderHelper.getInstance(app);
        provider.clearInTransitDelivery();
        // Each start command gets a new id, as repeated startService calls do. With no delivery in
        // transit, the service removes its listener.
        locationService.onStartCommand(start, 0, 2);
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
        provider.persistInTransitDelivery(104);
        locationService.onStartCommand(start, 0, 3);
        // Persisting delivery 104 and starting again restores exactly one listener, not two.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void foregroundUpdatesResumeWhenAScreenBindsAgain() throws Exception {
        logIn("driver", "driver123");
        startApp();
        nextActivity(HomeActivity.class);
        waitFor(() -> countRows(CloudContract.InTransitDelivery.CONTENT_URI) == 1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Intent bind = new Intent(app, CloudLocationService.class);

        // The screens leave and come back, binding the service again each time.
        locationService.onUnbind(bind);
        locationService.onRebind(bind);
        // Rebinding after an unbind registers exactly one listener.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        locationService.onUnbind(bind);
        // Unbinding removes the listener again, so these updates last only while a screen is
        // bound.
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
        locationService.onRebind(bind);
        // A second rebind restores a single listener, so the cycle repeats without piling up
        // registrations.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
