/*
 * Exercises the customer screens: the tracking-number search, the shipment contents, the map, the
 * delivery stream with posting, and relogin across recreation. Each test starts from openSearch,
 * which logs a customer in, relaunches the app and keeps the search screen as a controller so new
 * search intents reach the same instance. openShipment searches a known tracking id and returns
 * the contents screen it opens. The map, stream and post tests go on from there through menu
 * items, building each new screen from the last started intent.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.android.ui.activities.customer.CustomerContentsInfoActivity;
import com.dallevia.android.ui.activities.customer.CustomerCreatePostActivity;
import com.dallevia.android.ui.activities.customer.CustomerDeliveryStreamActivity;
import com.dallevia.android.ui.activities.customer.CustomerTrackingActivity;
import com.dallevia.android.ui.activities.customer.SearchForDeliveriesActivity;
import com.dallevia.android.ui.fragments.customer.tracking.CustomerTrackingMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

public class CustomerJobsTest extends AppTestBase {
    /**
     * Created in openSearch; newIntent on it delivers queries to that same running activity.
     */
    private ActivityController<SearchForDeliveriesActivity> search;

    @Before
    public void openSearch() throws Exception {
        logIn("customer", "customer123");
        startApp();
        // The launch intent issued by startApp is taken, checked to target the search screen, and
        // then used to build it.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchForDeliveriesActivity.class.getName(), launch.getComponent().getClassName());
        // Kept as a controller, which delivers the search intents to the running activity.
        search = Robolectric.buildActivity(SearchForDeliveriesActivity.class, launch).setup();
        // One session from logIn plus the relogin done by the relaunched search screen.
        waitFor(() -> server.sessionsCount() == 2);
    }

    /** Submits a query as the SearchView does: ACTION_SEARCH to the singleTop activity. */
    private void searchFor(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        search.newIntent(intent);
    }

    private CustomerContentsInfoActivity openShipment() throws Exception {
        searchFor("SHP-1004");
        // The contents screen is started asynchronously after the search, so the test waits for a
        // started activity before taking it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextActivity(CustomerContentsInfoActivity.class);
    }

    private ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void trackingIdFindsTheShipmentAndUnknownIdIsNotFound() throws Exception {
        searchFor("NOPE-1");
        TextView error = (TextView) search.get().findViewById(R.id.tv_search_for_delivery_error);
        String notFound = search.get().getString(R.string.error_shipment_not_found, "NOPE-1");
        // An unknown id fills the error view with the not-found message formatted with that id.
        waitFor(() -> error.getVisibility() == View.VISIBLE && notFound.equals(error.getText().toString()));

        CustomerContentsInfoActivity contents = openShipment();
        assertEquals("Summary #SHP-1004", contents.getSupportActionBar().getTitle().toString());
        // The same error view is hidden again once a later search succeeds.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void contentsListTheShipmentsRows() throws Exception {
        ListView rows = list(openShipment(), R.id.list);
        // Waits for the tracking id's row to show; the order rows and the note are then checked
        // without waiting.
        waitForRow(rows, text("SHP-1004"));
        assertTrue(rowWith(rows, text("SO-1041")) >= 0);
        assertTrue(rowWith(rows, text("SO-1042")) >= 0);
        assertTrue(rowWith(rows, text("Liftgate required")) >= 0);
    }

    @Test
    public void mapShowsTheShipmentsCurrentLocation() throws Exception {
        CustomerContentsInfoActivity contents = openShipment();
        shadowOf(contents).clickMenuItem(R.id.action_map);
        CustomerTrackingActivity tracking = nextActivity(CustomerTrackingActivity.class);

        CustomerTrackingMapFragment map = (CustomerTrackingMapFragment) tracking.getSupportFragmentManager()
                .findFragmentByTag("CustomerTrackingMapFragment");
        // The first marker is the shipment's current position, and the camera is centred on it.
        Marker current = map.getMap().getMarkers().get(0);
        assertEquals(30.25, current.getPosition().latitude, 1e-6);
        assertEquals(-97.75, current.getPosition().longitude, 1e-6);
        assertEquals(current.getPosition(), map.getMap().getCameraPosition().target);
    }

    @Test
    public void streamShowsTheShipmentsPosts() throws Exception {
        CustomerContentsInfoActivity contents = openShipment();
        shadowOf(contents).clickMenuItem(R.id.action_delivery_stream);
        CustomerDeliveryStreamActivity stream = nextActivity(CustomerDeliveryStreamActivity.class);

        // The stream uses the platform's default list id rather than an app id.
        ListView posts = list(stream, android.R.id.list);
        shownRow(posts, "First leg delivered in Austin");
        shownRow(posts, "Left Houston, first leg loaded");
    }

    @Test
    public void postGoesToTheShipmentStream() throws Exception {
        CustomerContentsInfoActivity contents = openShipment();
        shadowOf(contents).clickMenuItem(R.id.action_delivery_stream);
        CustomerDeliveryStreamActivity stream = nextActivity(CustomerDeliveryStreamActivity.class);
        ListView posts = list(stream, android.R.id.list);
        shownRow(posts, "First leg delivered in Austin");

        shadowOf(stream).clickMenuItem(R.id.action_new_post);
        // Peeked so receiveResult can later return the post screen's result to the stream.
        Intent postIntent = shadowOf(stream).peekNextStartedActivityForResult().intent;
        CustomerCreatePostActivity post = nextActivity(CustomerCreatePostActivity.class);
        ((EditText) post.findViewById(R.id.et_create_post_message)).setText("When will it arrive?");
        // Send is the menu item's action view, so the click goes to that view instead of through
        // clickMenuItem.
        shadowOf(post).getOptionsMenu().findItem(R.id.ab_send_message).getActionView().performClick();

        // Once the result code is OK, the message is the first entry in the server's stream for
        // shipment 104.
        waitFor(() -> shadowOf(post).getResultCode() == Activity.RESULT_OK);
        assertEquals("When will it arrive?",
                server.deliveryStream(104).get(0).getAsJsonObject().get("text").getAsString());
        // Handing back the result is what makes the stream show the new post.
        shadowOf(stream).receiveResult(postIntent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        shownRow(posts, "When will it arrive?");
    }

    @After
    public void playServicesAvailableAgain() {
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
    }

    @Test
    public void recreatedMapKeepsTheShipmentsLocation() throws Exception {
        CustomerContentsInfoActivity contents = openShipment();
        shadowOf(contents).clickMenuItem(R.id.action_map);
        // Kept as a controller so the tracking screen can be recreated.
        ActivityController<CustomerTrackingActivity> tracking = Robolectric.buildActivity(
                CustomerTrackingActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // Recreation rebuilds the activity, and the fragment found again by its tag must still
        // have a marker and the same camera target.
        tracking.recreate();
        CustomerTrackingMapFragment map = (CustomerTrackingMapFragment) tracking.get().getSupportFragmentManager()
                .findFragmentByTag("CustomerTrackingMapFragment");
        assertFalse(map.getMap().getMarkers().isEmpty());
        assertEquals(new LatLng(30.25, -97.75), map.getMap().getCameraPosition().target);
    }

    private int dialogsOf(Activity activity) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity, so its base context is compared to count only
            // this instance's dialogs.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void reloginGoesOnInTheRecreatedSearchScreen() throws Exception {
        // A second launch intent is needed to build the search screen again.
        startApp();
        Intent launch = shadowOf(app).getNextStartedActivity();
        // A missing service makes every Play services check show a dialog that dialogsOf can
        // count.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
        // The processor's threads are held, so the login is still pending when the screen is recreated.
        ThreadPoolExecutor pool = processorPool();
        CountDownLatch hold = new CountDownLatch(1);
        // Submits one blocking task for each thread the pool may have, so the login queued by the
        // search screen cannot run yet.
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        ActivityController<SearchForDeliveriesActivity> relogin =
                Robolectric.buildActivity(SearchForDeliveriesActivity.class, launch);
        try {
            relogin.setup().recreate();
        } finally {
            // Released in finally so the held threads, and the pending login, go on even if
            // recreate throws.
            hold.countDown();
        }
        // The Play services check runs on resume and again once the login is done.
        waitFor(() -> dialogsOf(relogin.get()) >= 2);
    }
}
