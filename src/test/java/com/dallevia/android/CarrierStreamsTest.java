/*
 * Robolectric tests of the carrier's post streams: the stream of delivery 104, the activity
 * stream, and the composer that creates posts and status messages with a photo, a location, a kind
 * and a time. A shadow Geocoder that knows only the AUSTIN and HOUSTON addresses replaces the
 * platform's for the whole class, and openHome places the device's last known fix at AUSTIN so
 * composers default to it. Helpers share the postRequest field: newPost records the composer's
 * request intent and send uses it to return the result to the stream, so newPost must come before
 * send. Further tests cover location search through the searchable config and the suggestions
 * provider, the motion lock driven by location fixes, a refresh after a failed load, and the
 * composer's state across recreation.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.ui.activities.carrier.ActivityStreamActivity;
import com.dallevia.android.ui.activities.carrier.CarrierCreatePostActivity;
import com.dallevia.android.ui.activities.carrier.CarrierDeliveryStreamActivity;
import com.dallevia.android.ui.activities.carrier.CarrierTrackingActivity;
import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.dallevia.android.ui.activities.carrier.ImageViewerActivity;
import com.dallevia.android.ui.activities.carrier.LocationChooserActivity;
import com.dallevia.android.ui.activities.carrier.PostFullActivity;
import com.dallevia.android.ui.activities.carrier.SettingsActivity;
import com.dallevia.android.ui.widgets.mrl.MotionRestrictionLayout;
import com.google.gson.JsonObject;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The shadow applies to every test in the class, so all geocoding in the app goes through
 * DeviceGeocoder.
 */
@Config(shadows = CarrierStreamsTest.DeviceGeocoder.class)
public class CarrierStreamsTest extends AppTestBase {
    /**
     * Built once, so every lookup returns these same instances and tests can compare them by
     * coordinates.
     */
    private static final Address AUSTIN = address(30.2672, -97.7431, "100 Congress Ave", "Austin, TX 78701");
    private static final Address HOUSTON = address(29.7604, -95.3698, "901 Bagby St", "Houston, TX 77002");

    private HomeActivity home;
    /**
     * Set by newPost and read by send, so it always holds the request of the latest composer that
     * was opened.
     */
    private Intent postRequest;

    /**
     * The device's geocoding service, which knows two places. The host's own keeps its answers per
     * Geocoder (the app makes one per lookup) and leaves the synchronous name lookup of SDK 35 to a
     * location service that never answers.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Picks whichever place has the nearer latitude; at latitude 30.0 the gaps are 0.2672
            // and 0.2396, so HOUSTON is chosen.
            boolean austin = Math.abs(lat - AUSTIN.getLatitude()) < Math.abs(lat - HOUSTON.getLatitude());
            return Arrays.asList(austin ? AUSTIN : HOUSTON);
        }

        /** Set while the device has no network: the lookup by name fails. */
        static volatile boolean sOffline;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (sOffline) {
                throw new IOException("no network");
            }
            List<Address> found = new ArrayList<>();
            for (Address place : new Address[]{AUSTIN, HOUSTON}) {
                // A substring match on the first address line, so "Bagby" finds only HOUSTON, and
                // a name found in neither line returns an empty list.
                if (place.getAddressLine(0).contains(name)) {
                    found.add(place);
                }
            }
            return found;
        }
    }

    private static Address address(double lat, double lng, String line0, String line1) {
        Address address = new Address(Locale.US);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAddressLine(0, line0);
        address.setAddressLine(1, line1);
        // The locality is the text before the first comma of the second line, "Austin" for AUSTIN;
        // a line with no comma would throw here.
        address.setLocality(line1.substring(0, line1.indexOf(',')));
        address.setAdminArea("TX");
        address.setCountryCode("US");
        return address;
    }

    @Before
    public void openHome() throws Exception {
        logIn("driver", "driver123");
        // The device knows where it is.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AUSTIN.getLatitude());
        fix.setLongitude(AUSTIN.getLongitude());
        // With a known last fix at AUSTIN, the composer fills its location without a new fix.
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        startApp();
        home = nextActivity(HomeActivity.class);
    }

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Home "Tracking" (once the home has fetched the in-transit delivery), then the stream button. */
    private CarrierDeliveryStreamActivity openDeliveryStream() throws Exception {
        // A tap made before home has loaded the in-transit delivery starts nothing, so the tap
        // repeats until an activity has been started.
        waitFor(() -> {
            clickRow(list(home), text("Tracking"));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        CarrierTrackingActivity tracking = nextActivity(CarrierTrackingActivity.class);
        click(tracking, R.id.ib_delivery_stream);
        return nextActivity(CarrierDeliveryStreamActivity.class);
    }

    private ActivityStreamActivity openActivityStream() throws Exception {
        clickRow(list(home), text("Activity stream"));
        return nextActivity(ActivityStreamActivity.class);
    }

    /** The stream's new-post menu item, then the item of the post type chooser, if it asks. */
    private CarrierCreatePostActivity newPost(Activity stream, String postType) throws Exception {
        shadowOf(stream).clickMenuItem(R.id.action_new_post);
        // Only the delivery stream asks for a post type; the activity stream passes null because
        // it opens the composer at once.
        if (postType != null) {
            chooseItem(postType);
        }
        // The request is read before the composer is taken, so send can hand the composer's result
        // back to this stream.
        postRequest = shadowOf(stream).peekNextStartedActivityForResult().intent;
        return nextActivity(CarrierCreatePostActivity.class);
    }

    /** Taps the item with that label in the dialog list shown last. */
    private void chooseItem(String label) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the dialog record makes the next chooseItem wait for a new dialog instead of
        // picking this one again.
        ShadowAlertDialog.reset();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The label is compared with each adapter item's toString, so it matches only items
            // whose text equals it exactly.
            if (label.equals(items.getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        // No item carries that label, so the test fails and names the label it looked for.
        fail("no item " + label);
    }

    /** Sends the composer's post and hands its result back to the stream, as the system does. */
    private void send(CarrierCreatePostActivity composer, Activity stream) throws Exception {
        shadowOf(composer).getOptionsMenu().findItem(R.id.ab_send_message).getActionView().performClick();
        // The stream is updated only after the composer has finished with RESULT_OK and its result
        // has been handed back.
        waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        shadowOf(stream).receiveResult(postRequest, Activity.RESULT_OK, shadowOf(composer).getResultIntent());
    }

    private void type(Activity composer, String text) {
        ((EditText) composer.findViewById(R.id.et_create_post_message)).setText(text);
    }

    /** The composer's camera button; the camera writes a photo where it is told to. */
    private File takePhoto(CarrierCreatePostActivity composer) throws Exception {
        click(composer, R.id.ab_capture_image);
        // The camera button opens a chooser, and "Take a photo" picks the camera from it.
        chooseItem("Take a photo");
        Intent camera = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo goes to the path the app chose through EXTRA_OUTPUT, since the app reads the
        // photo from there.
        File photo = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // Desktop ImageIO writes a small 8 by 8 JPEG, so the file is a real image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null);
        // A single child in the image strip confirms the composer took the photo in.
        assertEquals(1, ((HListView) composer.findViewById(R.id.hlv_create_post_images_list)).getChildCount());
        return photo;
    }

    @Test
    public void deliveryStreamShowsItsPosts() throws Exception {
        CarrierDeliveryStreamActivity stream = openDeliveryStream();
        shownRow(list(stream), "Left Houston, first leg loaded");
        shownRow(list(stream), "First leg delivered in Austin");
    }

    @Test
    public void postWithPhotoAndLocationGoesToTheDeliveryStream() throws Exception {
        CarrierDeliveryStreamActivity stream = openDeliveryStream();
        shownRow(list(stream), "Left Houston");
        CarrierCreatePostActivity composer = newPost(stream, "Delivery stream message");
        // The composer's default location comes from the AUSTIN fix through getFromLocation.
        waitFor(() -> showsText(composer.findViewById(R.id.tv_create_post_location), "100 Congress Ave"));
        type(composer, "Trailer sealed at Austin");

        File photo = takePhoto(composer);

        send(composer, stream);
        JsonObject post = server.deliveryStream(104).get(0).getAsJsonObject();
        assertEquals("Trailer sealed at Austin", post.get("text").getAsString());
        // The tolerance of 1e-4 degrees allows for rounding of the stored coordinates.
        assertEquals(AUSTIN.getLatitude(), post.getAsJsonObject("location").get("lat").getAsDouble(), 1e-4);
        assertEquals("Austin", post.getAsJsonObject("location").get("city").getAsString());
        String image = post.getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        // Only lengths are compared, which still shows that the whole file reached the server.
        assertEquals(photo.length(), server.uploadedFile(image).length);

        // The new post is on top; its photo, once loaded from the server, opens in the viewer.
        View row = shownRow(list(stream), "Trailer sealed at Austin");
        // Position 0 means the new post sits on top of the list.
        assertEquals(0, list(stream).getPositionForView(row));
        View attachment = ((HListView) row.findViewById(R.id.hlv_stream_post_attachments)).getChildAt(0);
        // The attachment is clicked only after its image has loaded from the server, so the viewer
        // opens with the uploaded URL.
        waitFor(() -> ((ImageView) attachment.findViewById(R.id.iv_attachment_image)).getDrawable() != null);
        attachment.performClick();
        assertEquals(image, nextActivity(ImageViewerActivity.class).getIntent().getDataString());
    }

    @Test
    public void statusMessageCarriesItsKindAndTime() throws Exception {
        CarrierDeliveryStreamActivity stream = openDeliveryStream();
        shownRow(list(stream), "Left Houston");
        CarrierCreatePostActivity composer = newPost(stream, "Status message");
        TextView kind = (TextView) composer.findViewById(R.id.tv_create_post_kind);
        // The kind text fills in once the kinds have loaded, and only then is the kind picker
        // opened.
        waitFor(() -> kind.getText().length() > 0);
        click(composer, R.id.v_create_post_kind_clickable);
        chooseItem("Loaded");
        assertEquals("Loaded", kind.getText().toString());

        click(composer, R.id.v_create_post_date_clickable);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date dialog's positive button opens the time dialog next, so the two are answered in
        // order.
        date.updateDate(2026, Calendar.AUGUST, 3);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 25);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        send(composer, stream);
        JsonObject message = server.statusMessages(104).get(0).getAsJsonObject();
        assertEquals("loaded", message.get("kind").getAsString());
        // Only the prefix up to the minute is checked, so the seconds may be anything.
        assertTrue(message.get("status_timestamp").getAsString().startsWith("2026-08-03T14:25:"));
        // The status message shows its kind label "Loaded", and that row is on top.
        assertEquals(0, list(stream).getPositionForView(shownRow(list(stream), "Loaded")));
    }

    @Test
    public void activityStreamShowsItsItemsAndTakesAPost() throws Exception {
        ActivityStreamActivity stream = openActivityStream();
        shownRow(list(stream), "Welcome to the new dispatch board");
        shownRow(list(stream), "I-35 closed near Waco");

        CarrierCreatePostActivity composer = newPost(stream, null);
        type(composer, "Fuel card limits raised");
        // A photo post takes a row of another type over the commented top post.
        takePhoto(composer);
        send(composer, stream);
        JsonObject post = server.companyStream().get(0).getAsJsonObject();
        assertEquals("Fuel card limits raised", post.get("text").getAsString());
        assertEquals(1, post.getAsJsonArray("attachments").size());
        assertEquals(0, list(stream).getPositionForView(shownRow(list(stream), "Fuel card limits raised")));
        // The comment "Noted, taking US-77" must stay under its post after the new row is added
        // above it.
        assertTrue(showsText(shownRow(list(stream), "I-35 closed near Waco"), "Noted, taking US-77"));
    }

    @Test
    public void postOpensInFullWithItsComments() throws Exception {
        ActivityStreamActivity stream = openActivityStream();
        View row = shownRow(list(stream), "I-35 closed near Waco");
        // performItemClick runs the list's item click listener for the row's position, as a tap
        // would.
        list(stream).performItemClick(row, list(stream).getPositionForView(row), 0);
        PostFullActivity full = nextActivity(PostFullActivity.class);
        assertTrue(showsText(shownRow(list(full), "I-35 closed near Waco"), "Noted, taking US-77"));
    }

    @Test
    public void locationIsChosenByAddressSearch() throws Exception {
        CarrierCreatePostActivity composer = newPost(openActivityStream(), null);
        TextView location = (TextView) composer.findViewById(R.id.tv_create_post_location);
        waitFor(() -> showsText(location, "100 Congress Ave"));

        click(composer, R.id.v_create_post_location_clickable);
        chooseItem("Change location");
        Intent request = shadowOf(composer).getNextStartedActivityForResult().intent;
        // The chooser is built from the started intent through a controller, so newIntent can
        // deliver the search result to it.
        ActivityController<LocationChooserActivity> chooser =
                Robolectric.buildActivity(LocationChooserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // newIntent delivers the suggestion as a search action would, and the chooser answers with
        // a result intent.
        chooser.newIntent(suggestion(chooser.get(), "Bagby"));

        Intent result = shadowOf(chooser.get()).getResultIntent();
        // The chosen place is returned as a Location under updated_location_extra, with HOUSTON's
        // coordinates for "Bagby".
        Location picked = result.getParcelableExtra("com.dallevia.android::updated_location_extra");
        assertEquals(HOUSTON.getLatitude(), picked.getLatitude(), 1e-6);
        // The composer gets the result by hand and then shows the address of the chosen place.
        shadowOf(composer).receiveResult(request, Activity.RESULT_OK, result);
        waitFor(() -> showsText(location, "901 Bagby St"));
    }

    /**
     * The first address suggestion for a query, as the SearchView would take it through the
     * activity's searchable config (the host's SearchManager has none to give).
     */
    private Intent suggestion(Activity activity, String query) throws Exception {
        // The activity's searchable meta-data holds the resource id of the XML search config.
        int config = app.getPackageManager().getActivityInfo(new ComponentName(app, activity.getClass()),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable");
        XmlResourceParser xml = app.getResources().getXml(config);
        // The parser moves forward until it stands on the searchable element, whose attributes are
        // read next.
        while (!"searchable".equals(xml.getName())) {
            xml.next();
        }
        String android = "http://schemas.android.com/apk/res/android";
        // The suggestions URI is the config's authority followed by the standard suggest query
        // path, the same URI that SearchManager would build.
        Uri uri = Uri.parse("content://" + xml.getAttributeValue(android, "searchSuggestAuthority") + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        try (Cursor cursor = app.getContentResolver().query(uri, null,
                xml.getAttributeValue(android, "searchSuggestSelection"), new String[]{query}, null)) {
            // moveToFirst fails the test if the provider returns no suggestion.
            assertTrue(cursor.moveToFirst());
            String action = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION));
            // The row's own intent action wins; without one the config's default action is used,
            // as SearchManager does.
            return new Intent(action != null ? action : xml.getAttributeValue(android, "searchSuggestIntentAction"))
                    .putExtra(SearchManager.EXTRA_DATA_KEY,
                            cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
        }
    }

    @Test
    public void motionRestrictionLocksTheScreenWhileFast() throws Exception {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = nextActivity(SettingsActivity.class);
        clickRow(list(settings), text(settings.getString(R.string.pref_title_motion_restrictions)));

        // The screens started the location service; with a delivery in transit it asks for fixes.
        waitFor(() -> countRows(CloudContract.InTransitDelivery.CONTENT_URI) == 1);
        // Every started service is drained, and only CloudLocationService starts reach the service
        // instance, which then starts asking for fixes.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (CloudLocationService.class.getName().equals(start.getComponent().getClassName())) {
                locationService.onStartCommand(start, 0, 1);
            }
        }
        // Speed is in meters per second: 30 is 108 km/h and locks the screen, while 0.5 is a walk
        // and unlocks it.
        fix(30f);
        assertTrue(locked(settings));
        fix(30f);
        assertTrue(locked(settings));
        fix(0.5f);
        assertFalse(locked(settings));
    }

    /** A fix after the 5 s that the background client asks between fixes. */
    private void fix(float speed) {
        // Five seconds pass first, so each fix comes after the interval between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AUSTIN.getLatitude());
        fix.setLongitude(AUSTIN.getLongitude());
        fix.setSpeed(speed);
        // Stamping the fix with the current elapsed time keeps it from looking older than the
        // fixes before it.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager().simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean locked(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The lock counts as on only when a MotionRestrictionLayout is the topmost child of the
        // window's decor view.
        return decor.getChildAt(decor.getChildCount() - 1) instanceof MotionRestrictionLayout;
    }

    @Test
    public void refreshAfterALoadErrorPlacesTheStreamAgain() throws Exception {
        // The session is lost, so the first load fails.
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        ActivityStreamActivity stream = openActivityStream();
        View refresh = stream.findViewById(R.id.btn_refresh);
        // The refresh button appears only after the load without a session has failed.
        waitFor(() -> refresh.getVisibility() == View.VISIBLE);

        // A new login restores the session before refresh, so the second load can succeed.
        logIn("driver", "driver123");
        refresh.performClick();
        // The list does not exist until a load succeeds, so its presence shows the stream has been
        // placed.
        waitFor(() -> list(stream) != null);
        shownRow(list(stream), "Welcome to the new dispatch board");
        assertEquals(View.VISIBLE, stream.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void addressSearchWithoutNetworkTellsTheNetworkError() throws Exception {
        // The test queries the provider directly with the suggestion query path.
        Uri uri = Uri.parse("content://com.dallevia.android.provider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The search box asks for suggestions off the main thread, on a thread with no looper.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        DeviceGeocoder.sOffline = true;
        try {
            worker.submit(() -> {
                // The lambda returns a value so it runs as a Callable, and get() then rethrows on
                // the test thread anything the query threw.
                try (Cursor cursor = app.getContentResolver().query(uri, null, " ?", new String[]{"Bagby"}, null)) {
                    return null;
                }
            }).get();
        } finally {
            // The flag is cleared in finally, so a failed query does not leave the geocoder
            // offline.
            DeviceGeocoder.sOffline = false;
            worker.shutdown();
        }
        // The error toast is shown through the main looper, which must run before the toast text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusMessageScreenIsCreatedAgain() throws Exception {
        CarrierDeliveryStreamActivity stream = openDeliveryStream();
        shownRow(list(stream), "Left Houston");
        shadowOf(stream).clickMenuItem(R.id.action_new_post);
        chooseItem("Status message");
        ActivityController<CarrierCreatePostActivity> composer = Robolectric.buildActivity(
                CarrierCreatePostActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> ((TextView) composer.get().findViewById(R.id.tv_create_post_kind)).getText().length() > 0);

        // A rotation: the new screen gets the kinds loaded before it.
        composer.recreate();
        // The recreated composer must show a kind again, which it can only do with the kinds
        // loaded before.
        waitFor(() -> ((TextView) composer.get().findViewById(R.id.tv_create_post_kind)).getText().length() > 0);

        // Restored, then saved again before its views are made.
        Bundle saved = new Bundle();
        // The first bundle comes from the running composer; the second from a new one made with
        // create(saved) and saved before it starts.
        composer.saveInstanceState(saved);
        Bundle again = new Bundle();
        Robolectric.buildActivity(CarrierCreatePostActivity.class, composer.get().getIntent())
                .create(saved).saveInstanceState(again);
        // The fragment state saved by an activity that was only created must equal what it was
        // restored from.
        assertEquals(saved.getString("current_fragment_out_state"), again.getString("current_fragment_out_state"));
    }
}
