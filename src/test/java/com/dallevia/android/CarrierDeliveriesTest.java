/*
 * Robolectric tests of the carrier's delivery screens, each starting from a driver logged in and
 * the HomeActivity that openHome stores in the home field. Tests move from a home category into
 * DeliveryListActivity and then into a delivery screen. They act on buttons, sliders, dialogs or
 * menu items, then check both the views and the delivery records held by the test server. When a
 * screen finishes with a result, the test hands it back to the caller with receiveResult, as the
 * system would. The last test reads the Processor thread pool through reflection to learn when
 * background work has settled.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.android.data.Chest;
import com.dallevia.android.processor.Processor;
import com.dallevia.android.ui.activities.carrier.CarrierContentsInfoActivity;
import com.dallevia.android.ui.activities.carrier.CarrierTrackingActivity;
import com.dallevia.android.ui.activities.carrier.DeliveryInfoActivity;
import com.dallevia.android.ui.activities.carrier.DeliveryListActivity;
import com.dallevia.android.ui.activities.carrier.DriverDeliveryInfoActivity;
import com.dallevia.android.ui.activities.carrier.FuelLogActivity;
import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.dallevia.android.ui.activities.carrier.InTransitDeliveryInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

public class CarrierDeliveriesTest extends AppTestBase {
    /**
     * Set by openHome before every test; each test and openDelivery start their navigation from
     * this screen.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // The login comes before startApp, so the app starts with a session and opens the carrier
        // home screen.
        logIn("driver", "driver123");
        startApp();
        home = nextActivity(HomeActivity.class);
    }

    /** Opens a home category, then the delivery of the list with that BOL. */
    private <T extends Activity> T openDelivery(String category, String bol, Class<T> screen) throws Exception {
        // The list shows only the category that was tapped, so the BOL row is searched for in that
        // list and not across every delivery.
        clickRow(list(home), text(category));
        DeliveryListActivity deliveries = nextActivity(DeliveryListActivity.class);
        clickRow(list(deliveries), text(bol));
        // The caller names the screen it expects, because the same tap opens DeliveryInfoActivity
        // for one category and InTransitDeliveryInfoActivity for another.
        return nextActivity(screen);
    }

    @Test
    public void homeShowsCountersAndCategories() throws Exception {
        View inbox = waitForRow(list(home), text("Inbox"));
        // The Inbox row is looked up again on every check, so a row rebound after the counters
        // load is still read; the counter should show the one delivery in the inbox.
        waitFor(() -> "1".equals(((TextView) waitForRow(list(home), text("Inbox")).findViewById(R.id.tv_counter)).getText().toString()));
        assertTrue(rowWith(list(home), text("Tracking")) >= 0);
        assertTrue(rowWith(list(home), text("Activity stream")) >= 0);
        assertTrue(inbox.isEnabled());
    }

    @Test
    public void categoryListsItsDeliveries() throws Exception {
        clickRow(list(home), text("Accepted"));
        DeliveryListActivity deliveries = nextActivity(DeliveryListActivity.class);
        waitForRow(list(deliveries), text("BOL-1002"));
        // BOL-1001 sits in the inbox, so a list filtered to "Accepted" must leave it out and
        // return -1.
        assertEquals(-1, rowWith(list(deliveries), text("BOL-1001")));
    }

    @Test
    public void detailsShowTheLegs() throws Exception {
        DeliveryInfoActivity info = openDelivery("Accepted", "BOL-1002", DeliveryInfoActivity.class);
        // The start slider appears before the leg row is checked, so the screen has bound the
        // accepted delivery.
        waitForRow(list(info), holds(R.id.stu_delivery_start));
        waitFor(() -> rowWith(list(info), text("Houston")) >= 0);
        View leg = waitForRow(list(info), holds(R.id.tv_contents_number));
        assertEquals("2026-08-01", ((TextView) leg.findViewById(R.id.tv_pickup_date)).getText().toString());
        assertEquals("2026-08-03", ((TextView) leg.findViewById(R.id.tv_delivery_date)).getText().toString());

        InTransitDeliveryInfoActivity inTransit = openDelivery("In transit", "BOL-1004", InTransitDeliveryInfoActivity.class);
        waitForRow(list(inTransit), text("San Antonio"));
        // The in-transit screen has no start slider, since that delivery has already been started.
        assertEquals(-1, rowWith(list(inTransit), holds(R.id.stu_delivery_start)));
    }

    @Test
    public void acceptMovesTheDeliveryOutOfTheInbox() throws Exception {
        clickRow(list(home), text("Inbox"));
        DeliveryListActivity deliveries = nextActivity(DeliveryListActivity.class);
        clickRow(list(deliveries), text("BOL-1001"));
        // The request intent is read before the info screen is taken, so that the info screen's
        // result can be delivered to the list later.
        Intent infoIntent = shadowOf(deliveries).peekNextStartedActivityForResult().intent;
        DeliveryInfoActivity info = nextActivity(DeliveryInfoActivity.class);

        waitForRow(list(info), holds(R.id.btn_delivery_accept)).findViewById(R.id.btn_delivery_accept).performClick();
        // The list is checked only after the server stores the new state and the info screen sets
        // RESULT_OK; before that, the row could still be there.
        waitFor(() -> "accepted".equals(server.delivery(101).get("state").getAsString()));
        waitFor(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK);
        // The info screen's result reaches the list by hand; without it the list would keep the
        // accepted delivery in the inbox.
        shadowOf(deliveries).receiveResult(infoIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals(-1, rowWith(list(deliveries), text("BOL-1001")));
    }

    @Test
    public void declineRejectsTheDelivery() throws Exception {
        DeliveryInfoActivity info = openDelivery("Inbox", "BOL-1001", DeliveryInfoActivity.class);
        waitForRow(list(info), holds(R.id.btn_delivery_decline)).findViewById(R.id.btn_delivery_decline).performClick();
        // Declining finishes the screen, and the server state is read only after that.
        waitFor(info::isFinishing);
        assertEquals("rejected", server.delivery(101).get("state").getAsString());
    }

    @Test
    public void startWithOdometerOpensTheTracking() throws Exception {
        DeliveryInfoActivity info = openDelivery("Accepted", "BOL-1002", DeliveryInfoActivity.class);
        slide(waitForRow(list(info), holds(R.id.stu_delivery_start)));
        // The slide opens an odometer dialog, whose positive button confirms the reading and
        // starts the delivery.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog odometer = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) odometer.findViewById(R.id.current_odometer_value)).setText("130500");
        odometer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> "in_transit".equals(server.delivery(102).get("state").getAsString()));
        // The typed text becomes odometer_start, so 130500 typed in the dialog is stored as the
        // number 130500.
        assertEquals(130500, server.delivery(102).get("odometer_start").getAsLong());
        CarrierTrackingActivity tracking = nextActivity(CarrierTrackingActivity.class);
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.ib_pause_tracking).getVisibility());
    }

    @Test
    public void driverInfoIsSent() throws Exception {
        DeliveryInfoActivity info = openDelivery("Accepted", "BOL-1002", DeliveryInfoActivity.class);
        waitForRow(list(info), holds(R.id.btn_driver_info)).findViewById(R.id.btn_driver_info).performClick();
        DriverDeliveryInfoActivity driverInfo = nextActivity(DriverDeliveryInfoActivity.class);

        ((EditText) driverInfo.findViewById(R.id.driver_info_et_tractor_number)).setText("TR-77");
        ((EditText) driverInfo.findViewById(R.id.driver_info_et_seal_number)).setText("S-9");
        // Send is the action view of the menu item, so that view is clicked directly.
        shadowOf(driverInfo).getOptionsMenu().findItem(R.id.ab_send_message).getActionView().performClick();

        // The server fields are read only after the screen reports RESULT_OK, so the send has
        // finished by then.
        waitFor(() -> shadowOf(driverInfo).getResultCode() == Activity.RESULT_OK);
        assertEquals("TR-77", server.delivery(102).get("tractor_number").getAsString());
        assertEquals("S-9", server.delivery(102).get("seal_no").getAsString());
    }

    @Test
    public void legContentsAreShown() throws Exception {
        DeliveryInfoActivity info = openDelivery("Accepted", "BOL-1002", DeliveryInfoActivity.class);
        clickRow(list(info), holds(R.id.tv_contents_number));
        CarrierContentsInfoActivity contents = nextActivity(CarrierContentsInfoActivity.class);
        // The contents list, found by its id, shows the same BOL as the leg row that was tapped.
        waitForRow((ListView) contents.findViewById(R.id.list), text("BOL-1002"));
    }

    @Test
    public void fuelLogIsReachedFromHomeWhenEnabled() throws Exception {
        clickRow(list(home), text("Fuel log"));
        FuelLogActivity fuelLog = nextActivity(FuelLogActivity.class);
        // The expected text and row count come from the server's own fuel logs for "driver" rather
        // than fixed values, so the test follows whatever data the server holds.
        String firstKind = server.fuelLogs("driver").get(0).getAsJsonObject().get("kind_text").getAsString();
        waitForRow(list(fuelLog), text(firstKind));
        assertEquals(server.fuelLogs("driver").size(), list(fuelLog).getAdapter().getCount());
    }

    @Test
    public void odometerThatIsNoNumberIsAskedAgain() throws Exception {
        DeliveryInfoActivity info = openDelivery("Accepted", "BOL-1002", DeliveryInfoActivity.class);
        slide(waitForRow(list(info), holds(R.id.stu_delivery_start)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog odometer = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText value = (EditText) odometer.findViewById(R.id.current_odometer_value);
        // Twenty nines are larger than Long.MAX_VALUE, which is about 9.2e18, so the input is not
        // a number that fits a long.
        value.setText("99999999999999999999");
        odometer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The dialog stays open with an error on the field, and the delivery keeps its accepted
        // state on the server.
        assertTrue(odometer.isShowing());
        assertEquals(info.getString(R.string.error_invalid_odometer_value), value.getError().toString());
        assertEquals("accepted", server.delivery(102).get("state").getAsString());
    }

    @Test
    public void homeLeftWhileItsLoginFails() throws Exception {
        // Two sessions exist before the test acts: the one from logIn and the one home opened
        // itself.
        waitFor(() -> server.sessionsCount() == 2); // the test's login and home's own
        // Replacing the stored password makes any new login by home fail.
        Chest.getInstance().putString("com.dallevia.android::user_pass_prefs", "changed elsewhere");
        // A second home is run through its full lifecycle and destroyed while that failing login
        // may still be pending.
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).create().start().resume()
                .pause().stop().destroy();
        waitFor(this::processorIdle);
        // After the processor settles, the session count is still 2, so the failed login created
        // no session.
        assertEquals(2, server.sessionsCount());
    }

    private boolean processorIdle() throws Exception {
        // THREAD_POOL_EXECUTOR is a private static field, so it is opened by reflection and read
        // with a null instance.
        Field field = Processor.class.getDeclaredField("THREAD_POOL_EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // The pool counts as idle only when no task is running and none is queued; a queued task
        // could still start work.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }
}
