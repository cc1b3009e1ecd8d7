/*
 * Robolectric tests of the in-transit side of the carrier app: the tracking screen for delivery
 * 104, its stops, and the pickup and drop-off of leg 1042. The proof for a pickup or drop-off can
 * be none, a camera photo, a gallery download or a signature. Most tests call openTracking first,
 * which fills the tracking field that openStop and pickUpWithoutProof read, so that order of calls
 * is required. The test itself plays the camera, gallery provider and signature pad, then compares
 * the bytes it wrote with the bytes the server stored. Server state is read from the delivery
 * JSON, mostly through leg1042. Screen results are handed back with receiveResult, as the system
 * would.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.ui.activities.carrier.CarrierDeliveryStreamActivity;
import com.dallevia.android.ui.activities.carrier.CarrierTrackingActivity;
import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.dallevia.android.ui.activities.carrier.InTransitContentsInfoActivity;
import com.dallevia.android.ui.activities.carrier.InTransitDeliveryInfoActivity;
import com.dallevia.android.ui.activities.carrier.SignActivity;
import com.dallevia.android.ui.activities.carrier.StopsListActivity;
import com.dallevia.android.ui.fragments.carrier.stop.view.SignView;
import com.dallevia.android.ui.fragments.carrier.tracking.TrackingMapFragment;
import com.dallevia.android.ui.widgets.stu.SlideToStart;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CarrierStopsTest extends AppTestBase {
    /**
     * Filled by openTracking, or by recreatedTrackingKeepsItsDelivery after a recreate; openStop
     * and pickUpWithoutProof need it set before they run.
     */
    private CarrierTrackingActivity tracking;

    /** The device has its media store and mounted external storage (signatures go to the public Pictures). */
    @Before
    public void setUpHost() {
        // With storage reported as mounted, the app can save the signature image to external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in, opens home and taps "Tracking" once home has fetched the delivery in transit (104). */
    private void openTracking(String login, String password) throws Exception {
        logIn(login, password);
        startApp();
        HomeActivity home = nextActivity(HomeActivity.class);
        // A tap can come before home has loaded the in-transit delivery and start nothing, so the
        // tap is repeated until an activity has been started.
        waitFor(() -> {
            clickRow(list(home), text("Tracking"));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        tracking = nextActivity(CarrierTrackingActivity.class);
    }

    /** Taps a stop of the tracking list ("2nd" is stop 3042, "3rd" is 3043). */
    private StopsListActivity openStop(String counter) throws Exception {
        // Stop rows are labeled by their order number, so "2nd" matches the row "2nd stop".
        clickRow(list(tracking), text(counter + " stop"));
        return nextActivity(StopsListActivity.class);
    }

    /** The places pinned on the tracking map. */
    private Set<LatLng> pins(TrackingMapFragment map) {
        // Positions go into a set, so the tests compare places without depending on marker order.
        Set<LatLng> pins = new HashSet<>();
        for (Marker marker : map.getMap().getMarkers()) {
            pins.add(marker.getPosition());
        }
        return pins;
    }

    private JsonObject leg1042() {
        // Reads the server's current copy each time, so callers polling it see updates as they
        // happen.
        for (JsonElement leg : server.delivery(104).getAsJsonArray("legs")) {
            if (leg.getAsJsonObject().get("id").getAsLong() == 1042) {
                return leg.getAsJsonObject();
            }
        }
        // Fails the test at once if the server data has no leg 1042, instead of returning null.
        throw new AssertionError("no leg 1042");
    }

    private boolean isPicked(DeliveryFullModel delivery, long legId) {
        for (LegModel leg : delivery.getLegs()) {
            if (leg.getId() == legId) {
                return leg.isPicked();
            }
        }
        // An unknown leg counts as not picked, so a delivery without leg 1042 never satisfies the
        // wait in pickUpWithoutProof.
        return false;
    }

    private boolean isSet(JsonObject object, String field) {
        // A field that is present but holds JSON null counts as unset, the same as a missing
        // field.
        return object.has(field) && !object.get(field).isJsonNull();
    }

    /** Slides the pickup slider and picks an item of the image chooser that opens. */
    private void slideToPickUp(StopsListActivity stop, int item) throws Exception {
        slide(waitForRow(list(stop), holds(R.id.stu_pickup)));
        // The item index selects the image source in the chooser; the tests use 0 for the camera,
        // 1 for a gallery pick and 2 for a signature.
        chooseImageSource(item);
    }

    private void chooseImageSource(int item) throws Exception {
        // Waits until the latest dialog is an AlertDialog, since the chooser may open after the
        // slide has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick calls the list's item listener with that position, the same way a tap
        // on the row would.
        items.performItemClick(null, item, item);
    }

    /** Answers the camera intent as the camera app: writes a real JPEG where the app asked and returns RESULT_OK. */
    private byte[] answerCamera(StopsListActivity stop) throws Exception {
        // Taking the started intent consumes it, so the next started activity seen by the test is
        // a different one.
        Intent camera = shadowOf(stop).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chose the output file through EXTRA_OUTPUT, so the photo is written to that
        // path, where the app will read it.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64 by 48 blue bitmap compressed as JPEG gives a real image file with some content, not
        // an empty file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent with RESULT_OK matches how a camera replies when it has written to
        // EXTRA_OUTPUT.
        shadowOf(stop).receiveResult(camera, Activity.RESULT_OK, null);
        // The returned bytes are what the server's stored upload is later compared with.
        return Files.readAllBytes(photo.toPath());
    }

    /** Picks leg 1042 up at stop 3042 (no proof asked of the driver) and hands the result to tracking. */
    private StopsListActivity pickUpWithoutProof() throws Exception {
        clickRow(list(tracking), text("2nd stop"));
        // The request intent is kept before the stop screen is taken, so its result can be
        // delivered to tracking later.
        Intent stopIntent = shadowOf(tracking).peekNextStartedActivityForResult().intent;
        StopsListActivity stop = nextActivity(StopsListActivity.class);
        slide(waitForRow(list(stop), holds(R.id.stu_pickup)));
        // For the "driver" login the slide picks the leg straight away, with no image chooser in
        // between.
        waitFor(() -> leg1042().get("picked").getAsBoolean());
        // The stop screen answers the cached delivery first, then the one fetched after the pickup.
        waitFor(() -> shadowOf(stop).getResultCode() == Activity.RESULT_OK && isPicked(
                shadowOf(stop).getResultIntent().<DeliveryFullModel>getParcelableExtra("extra_delivery"), 1042));
        // Tracking receives the updated delivery; without it, the later drop-off at the 3rd stop
        // would start from a delivery whose leg is not picked.
        shadowOf(tracking).receiveResult(stopIntent, Activity.RESULT_OK, shadowOf(stop).getResultIntent());
        return stop;
    }

    @Test
    public void trackingShowsStopsAndPausesAndResumes() throws Exception {
        openTracking("driver", "driver123");
        waitForRow(list(tracking), text("3rd stop"));
        // Delivery 104 has three stops, so the list has three rows and the map three markers.
        assertEquals(3, list(tracking).getAdapter().getCount());
        TrackingMapFragment map = (TrackingMapFragment) tracking.getSupportFragmentManager()
                .findFragmentByTag("TrackingMapFragment");
        waitFor(() -> pins(map).size() == 3);
        for (JsonElement stop : server.delivery(104).getAsJsonArray("stops")) {
            JsonObject address = stop.getAsJsonObject().getAsJsonObject("address");
            // Each stop's lat and lng from the server must match a marker position exactly.
            assertTrue(pins(map).contains(new LatLng(address.get("lat").getAsDouble(), address.get("lng").getAsDouble())));
        }

        click(tracking, R.id.ib_pause_tracking);
        // A paused screen stores tracking_state as false; the default of true makes the wait fail
        // until the flag has been written.
        waitFor(() -> !Chest.getInstance().getBoolean("com.dallevia.android::tracking_state", true));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.view_continue_tracking).getVisibility());
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.ib_delivery_info_paused).getVisibility());
        // While paused, the map shows no markers, and resuming brings all three back.
        assertEquals(0, pins(map).size());

        click(tracking, R.id.tv_continue_tracking);
        waitFor(() -> Chest.getInstance().getBoolean("com.dallevia.android::tracking_state", false));
        assertEquals(View.GONE, tracking.findViewById(R.id.view_continue_tracking).getVisibility());
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.ib_pause_tracking).getVisibility());
        assertEquals(3, pins(map).size());

        // The device's location setting is switched off, then on again.
        setLocationEnabled(false);
        // The location-disabled cover appears once both providers are off and disappears when they
        // are on again.
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.layout_location_disable_screen).getVisibility());
        setLocationEnabled(true);
        assertEquals(View.GONE, tracking.findViewById(R.id.layout_location_disable_screen).getVisibility());
    }

    @Test
    public void pickupWithoutProofMarksTheLegPicked() throws Exception {
        openTracking("driver", "driver123");
        StopsListActivity stop = pickUpWithoutProof();
        // With no proof, the leg is picked but has no pickup_document_url.
        assertFalse(isSet(leg1042(), "pickup_document_url"));
        waitForRow(list(stop), text("Picked up"));
        // Once picked, the stop row drops its pickup slider and shows "Picked up".
        assertEquals(-1, rowWith(list(stop), holds(R.id.stu_pickup)));
    }

    @Test
    public void pickupWithPhotoUploadsTheProof() throws Exception {
        // The "carrier" login is asked for proof, so the slide opens the image chooser, which
        // "driver" does not get.
        openTracking("carrier", "carrier123");
        StopsListActivity stop = openStop("2nd");
        slideToPickUp(stop, 0);
        byte[] photo = answerCamera(stop);

        waitFor(() -> isSet(leg1042(), "pickup_document_url"));
        assertTrue(leg1042().get("picked").getAsBoolean());
        // The stored file must equal the JPEG bytes written in answerCamera, byte for byte.
        assertTrue(Arrays.equals(photo, server.uploadedFile(leg1042().get("pickup_document_url").getAsString())));
        waitForRow(list(stop), text("Picked up"));
    }

    @Test
    public void dropoffWithPhotoAndOdometerDeliversTheDelivery() throws Exception {
        openTracking("driver", "driver123");
        pickUpWithoutProof();
        // The in-transit delivery is cached as one row in the provider; once it is delivered, that
        // row is removed.
        assertEquals(1, countRows(CloudContract.InTransitDelivery.CONTENT_URI));
        StopsListActivity stop = openStop("3rd");
        View dropoff = waitForRow(list(stop), holds(R.id.stu_dropoff));
        // A tap on the track, away from the thumb that starts at the right end, drops nothing off.
        ListView rows = list(stop);
        // getChildAt counts only the rows on screen, so the adapter position minus the first
        // visible position gives the child index; row 3 with row 1 first on screen is child 2.
        SeekBar track = (SeekBar) rows.getChildAt(rowWith(rows, holds(R.id.stu_dropoff)) - rows.getFirstVisiblePosition())
                .findViewById(R.id.slider_seekbar);
        long t = SystemClock.uptimeMillis();
        // A quarter of the track width is far from the thumb, which rests at the right end.
        float x = track.getWidth() / 4f;
        float y = track.getHeight() / 2f;
        track.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Progress stays at 100, the thumb's resting value, so a tap on the track neither moves it
        // nor starts the drop-off.
        assertEquals(100, track.getProgress());
        ((SeekBar) dropoff.findViewById(R.id.slider_seekbar)).setProgress(0); // slid back to its start
        chooseImageSource(0);
        byte[] photo = answerCamera(stop);

        // The drop-off asks for the odometer after the photo, so the test waits for a dialog that
        // holds the odometer field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.current_odometer_value) != null);
        AlertDialog odometer = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) odometer.findViewById(R.id.current_odometer_value)).setText("120760");
        odometer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> "delivered".equals(server.delivery(104).get("state").getAsString()));
        assertTrue(leg1042().get("dropped").getAsBoolean());
        assertTrue(Arrays.equals(photo, server.uploadedFile(leg1042().get("dropoff_document_url").getAsString())));
        // The typed 120760 is stored as odometer_end, and the delivery becomes delivered.
        assertEquals(120760, server.delivery(104).get("odometer_end").getAsLong());
        waitForRow(list(stop), text("Dropped off"));
        waitFor(() -> countRows(CloudContract.InTransitDelivery.CONTENT_URI) == 0);
    }

    @Test
    public void signatureIsUploadedAsProof() throws Exception {
        openTracking("carrier", "carrier123");
        StopsListActivity stop = openStop("2nd");
        slideToPickUp(stop, 2);
        // The request intent is kept so the signature result can be delivered back to the stop
        // screen.
        Intent signIntent = shadowOf(stop).peekNextStartedActivityForResult().intent;
        SignActivity sign = nextActivity(SignActivity.class);

        SignView pad = (SignView) sign.findViewById(R.id.gov_signing_view);
        long t = SystemClock.uptimeMillis();
        // Down, move and up form one continuous stroke, which the next assertion counts.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 40, 0));
        assertEquals(1, pad.getGesture().getStrokesCount());
        shadowOf(sign).clickMenuItem(R.id.action_done);
        waitFor(sign::isFinishing);
        Intent result = shadowOf(sign).getResultIntent();
        // The result's data is a file path, and it must decode as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(result.getData().getPath()));

        // The sign screen's own result code and intent are passed on, so the stop screen sees what
        // the sign screen returned.
        shadowOf(stop).receiveResult(signIntent, shadowOf(sign).getResultCode(), result);
        waitFor(() -> isSet(leg1042(), "pickup_document_url"));
        byte[] uploaded = server.uploadedFile(leg1042().get("pickup_document_url").getAsString());
        // The uploaded proof is the same file the sign screen wrote.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(result.getData().getPath()).toPath()), uploaded));
    }

    @Test
    public void stopRowOpensTheLegContents() throws Exception {
        openTracking("driver", "driver123");
        StopsListActivity stop = openStop("2nd");
        // The row with the leg's BOL opens its contents, and that screen shows the same BOL.
        clickRow(list(stop), text("BOL-1004-2"));
        InTransitContentsInfoActivity contents = nextActivity(InTransitContentsInfoActivity.class);
        waitForRow((ListView) contents.findViewById(R.id.list), text("BOL-1004-2"));
    }

    /** Logs the driver in and taps "Tracking" on home; the intent of the tracking screen. */
    private Intent trackingIntent() throws Exception {
        // Differs from openTracking by returning the started intent instead of taking the screen,
        // so the caller can build the activity under a controller.
        logIn("driver", "driver123");
        startApp();
        HomeActivity home = nextActivity(HomeActivity.class);
        waitFor(() -> {
            clickRow(list(home), text("Tracking"));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // Taking the intent consumes it, so the started activity is not left for later checks.
        return shadowOf(app).getNextStartedActivity();
    }

    private TrackingMapFragment map(CarrierTrackingActivity activity) {
        return (TrackingMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrackingMapFragment");
    }

    @Test
    public void recreatedTrackingKeepsItsDelivery() throws Exception {
        ActivityController<CarrierTrackingActivity> controller =
                Robolectric.buildActivity(CarrierTrackingActivity.class, trackingIntent()).setup();
        waitForRow(list(controller.get()), text("3rd stop"));
        waitFor(() -> pins(map(controller.get())).size() == 3);

        controller.recreate();
        // After a recreate, the controller holds a new activity instance, so the field is set
        // again.
        tracking = controller.get();
        // On a device the sticky connectivity broadcast reaches the map as it starts.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The recreated map must show the three stops again, which proves the delivery survived
        // the recreate.
        waitFor(() -> pins(map(tracking)).size() == 3);
        click(tracking, R.id.ib_delivery_info);
        Intent info = shadowOf(app).getNextStartedActivity();
        assertNotNull("no delivery info opened", info);
        assertEquals(InTransitDeliveryInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen receives the delivery as the "delivery" extra, and the stream receives
        // id 104, with -1 if the extra is missing.
        assertNotNull(info.getParcelableExtra("delivery"));
        click(tracking, R.id.ib_delivery_stream);
        assertEquals(104, shadowOf(app).getNextStartedActivity()
                .getLongExtra(CarrierDeliveryStreamActivity.DELIVERY_ID_EXTRA, -1));
    }

    @Test
    public void failedPickupWithPhotoTakesTheProgressAway() throws Exception {
        openTracking("carrier", "carrier123");
        StopsListActivity stop = openStop("2nd");
        slideToPickUp(stop, 0);
        // The session is lost, so the upload fails.
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // The photo is taken after the cookies are cleared, so the upload that follows is made
        // without a session.
        answerCamera(stop);

        waitFor(() -> stop.getString(R.string.error_pickup_item).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the toast shows, the progress dialog fragment is gone, and the server
        // leg is still not picked.
        assertNull(stop.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        assertFalse(leg1042().get("picked").getAsBoolean());
    }

    @Test
    public void sliderDeclaredWithoutALabelColorShowsAWhiteLabel() {
        // An attribute set with no attributes shows the default label color, which is white.
        SlideToStart slider = new SlideToStart(app, Robolectric.buildAttributeSet().build());
        assertEquals(Color.WHITE, ((TextView) slider.findViewById(R.id.slider_label)).getCurrentTextColor());
    }

    /**
     * The authority under which the downloads documents are registered in
     * pickupWithADownloadedPhotoOfUnknownTypeUploadsIt.
     */
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";

    /** The device's media store, which has no row for a download, and its downloads, which know their files. */
    public static class DeviceStores extends MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a cursor with only the DATA column; for the media store it stays
            // empty, so the media store has no path for the document.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (DOWNLOADS.equals(uri.getAuthority())) {
                // The document id is "raw:" plus the file path, so cutting the first 4 characters
                // leaves the path; "raw:/a/dock" gives "/a/dock".
                cursor.addRow(new Object[]{DocumentsContract.getDocumentId(uri).substring("raw:".length())});
            }
            return cursor;
        }
    }

    @Test
    public void pickupWithADownloadedPhotoOfUnknownTypeUploadsIt() throws Exception {
        // One class answers both authorities, telling the cases apart by the URI's authority in
        // query.
        Robolectric.setupContentProvider(DeviceStores.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceStores.class, DOWNLOADS);
        openTracking("carrier", "carrier123");
        StopsListActivity stop = openStop("2nd");
        slideToPickUp(stop, 1);
        Intent gallery = shadowOf(stop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A download whose name has no extension: its type is not known.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dock");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(stop).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:" + photo.getPath())));

        waitFor(() -> isSet(leg1042(), "pickup_document_url"));
        String url = leg1042().get("pickup_document_url").getAsString();
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.uploadedFile(url)));
        // Opening the stored URL shows the content type the server keeps for the upload:
        // octet-stream, because the type was unknown.
        assertEquals("application/octet-stream", new URL(url).openConnection().getContentType());
    }

    /** Switches the device's location providers, and tells the apps as the system does. */
    private void setLocationEnabled(boolean enabled) {
        // Both GPS and network providers change together, so the setting looks fully on or fully
        // off.
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        // The broadcast is what the screen listens to; changing the providers alone would not tell
        // it.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Running the main looper delivers the broadcast before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
