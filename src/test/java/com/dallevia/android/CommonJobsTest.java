/*
 * Drives app start, login, logout and the Play services check through Robolectric activities, with
 * the shared test base supplying the server, the Chest store and the waiting helpers. Tests either
 * begin on a fresh login screen from openLogin, or seed a stored session with logIn before
 * startApp and then follow the launched screen with nextActivity. Server environment and zone
 * reach the app only through spinner selections. So each test picks a zone before typing
 * credentials, and pointServersAtStandIn must come before the zone pick whose URL it should
 * change. The @After method puts Play services availability back, since two tests change it.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.activities.carrier.HomeActivity;
import com.dallevia.android.ui.activities.common.LoginActivity;
import com.dallevia.android.ui.activities.common.ServerSettingsActivity;
import com.dallevia.android.ui.activities.customer.SearchForDeliveriesActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommonJobsTest extends AppTestBase {

    /**
     * Runs LoginActivity through the whole setup lifecycle, so its forms and listeners exist
     * before a test clicks them.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Selects a zone inside one login form and blocks until the choice is written to the Chest, so
     * later steps see that zone.
     */
    private void pickZone(Activity activity, int formId, int position) throws Exception {
        Spinner zones = (Spinner) activity.findViewById(formId).findViewById(R.id.sp_choose_zone);
        // Without animation the spinner notifies its listener once, at layout, as on a device.
        zones.setSelection(position, false);
        waitFor(() -> chest("selected_server_zone") != null);
    }

    /**
     * Both forms reuse the same field ids, so the lookup goes through the form's view first to
     * reach the right pair.
     */
    private void typeCredentials(Activity activity, int formId, String login, String password) {
        ((EditText) activity.findViewById(formId).findViewById(R.id.et_login)).setText(login);
        ((EditText) activity.findViewById(formId).findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void startWithNothingStoredGoesToLogin() throws Exception {
        // With nothing stored by logIn, the launch has no session to resume.
        startApp();
        nextActivity(LoginActivity.class);
    }

    @Test
    public void startWithStoredCarrierGoesHomeAndLogsInAgain() throws Exception {
        // The first session comes from logIn, and the second is the relogin that the relaunch
        // makes, so the wait is for exactly two.
        logIn("driver", "driver123");
        startApp();
        nextActivity(HomeActivity.class);
        waitFor(() -> server.sessionsCount() == 2);
    }

    @Test
    public void startWithStoredCustomerGoesToSearchAndLogsInAgain() throws Exception {
        logIn("customer", "customer123");
        startApp();
        nextActivity(SearchForDeliveriesActivity.class);
        waitFor(() -> server.sessionsCount() == 2);
    }

    @Test
    public void environmentAndZoneGiveServerUrlAndLoadShippers() throws Exception {
        // A stored password is seeded so the test can see it dropped after the server changes.
        Chest.getInstance().putString("com.dallevia.android::user_pass_prefs", "old");
        LoginActivity login = openLogin();
        login.findViewById(R.id.carrier_login_layout).findViewById(R.id.btn_settings).performClick();
        // Kept because receiveResult below needs the original request to deliver the settings
        // result back to login.
        Intent settingsIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        ServerSettingsActivity settings = nextActivity(ServerSettingsActivity.class);
        ((Spinner) settings.findViewById(R.id.spinner_servers)).setSelection(1, false);
        waitFor(() -> "staging".equals(chest("selected_server_env")));
        // The done action ends settings with a result code, and the test hands that code to login
        // itself.
        shadowOf(settings).clickMenuItem(R.id.action_done);
        // A changed server drops the stored password.
        shadowOf(login).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertNull(chest("user_pass_prefs"));

        // Before pointServersAtStandIn is called, zone 3 gives the fixed URL checked next.
        pickZone(login, R.id.carrier_login_layout, 3);
        assertEquals("http://127.0.0.1:8080", chest("selected_server_url"));

        pointServersAtStandIn();
        // After pointServersAtStandIn, zone 1 gives the test server's base URL, and picking it
        // also loads the two shippers awaited below.
        pickZone(login, R.id.carrier_login_layout, 1);
        assertEquals(server.getBaseUrl(), chest("selected_server_url"));
        waitFor(() -> countRows(CloudContract.Shippers.CONTENT_URI) == 2);
    }

    @Test
    public void carrierLogsInAndKindsAreStored() throws Exception {
        LoginActivity login = openLogin();
        // Called after the screen exists but before the zone pick, which is what reads the server
        // address.
        pointServersAtStandIn();
        pickZone(login, R.id.carrier_login_layout, 1);
        typeCredentials(login, R.id.carrier_login_layout, "driver", "driver123");
        login.findViewById(R.id.carrier_login_layout).findViewById(R.id.btn_login).performClick();

        // Login finishes asynchronously, so the test waits for the screen to close before taking
        // the home screen it started.
        waitFor(login::isFinishing);
        nextActivity(HomeActivity.class);
        assertEquals("driver", chest("user_role"));
        // Six kinds are stored as part of a carrier login.
        assertEquals(6, countRows(CloudContract.Kinds.CONTENT_URI));
    }

    @Test
    public void wrongPasswordShowsIncorrectLogin() throws Exception {
        LoginActivity login = openLogin();
        pointServersAtStandIn();
        pickZone(login, R.id.carrier_login_layout, 1);
        typeCredentials(login, R.id.carrier_login_layout, "driver", "wrong");
        login.findViewById(R.id.carrier_login_layout).findViewById(R.id.btn_login).performClick();

        String incorrect = login.getString(R.string.error_login_or_password_is_incorrect);
        // The toast only appears after the server answers, so it is awaited; the failed login
        // leaves no role stored.
        waitFor(() -> incorrect.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(chest("user_role"));
    }

    @Test
    public void emptyPasswordShowsItsError() throws Exception {
        LoginActivity login = openLogin();
        pointServersAtStandIn();
        pickZone(login, R.id.carrier_login_layout, 1);
        typeCredentials(login, R.id.carrier_login_layout, "driver", "");
        login.findViewById(R.id.carrier_login_layout).findViewById(R.id.btn_login).performClick();

        // The empty-password check happens before any request. The toast is there right after the
        // click, and the server has no session.
        assertEquals(login.getString(R.string.error_empty_credentials), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.sessionsCount());
    }

    @Test
    public void customerPicksShipperAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // This button in the carrier form switches to the customer form, whose zone spinner is
        // used next.
        login.findViewById(R.id.carrier_login_layout).findViewById(R.id.btn_scope_carrier).performClick();
        pointServersAtStandIn();
        pickZone(login, R.id.customer_login_layout, 2);
        waitFor(() -> countRows(CloudContract.Shippers.CONTENT_URI) == 2);

        typeCredentials(login, R.id.customer_login_layout, "customer", "customer123");
        // With no shipper picked there is no server to log in to.
        login.findViewById(R.id.customer_login_layout).findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.error_customer_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(chest("user_login_prefs"));

        AutoCompleteTextView shipper = (AutoCompleteTextView) login.findViewById(R.id.et_customer);
        // "Gulf" narrows the shipper suggestions to one. Calling the click listener with position
        // 0 picks that match as the shipper to log in to.
        shipper.setText("Gulf");
        waitFor(() -> shipper.getAdapter().getCount() == 1);
        shipper.getOnItemClickListener().onItemClick(null, null, 0, 0);
        login.findViewById(R.id.customer_login_layout).findViewById(R.id.btn_login).performClick();

        waitFor(login::isFinishing);
        nextActivity(SearchForDeliveriesActivity.class);
        assertEquals("customer", chest("user_role"));
    }

    @Test
    public void carrierLogsOutAndStartGoesToLogin() throws Exception {
        logIn("driver", "driver123");
        startApp();
        HomeActivity home = nextActivity(HomeActivity.class);
        waitFor(() -> server.sessionsCount() == 2);

        // Logging out must clear the stored password, so the relaunch that follows has nothing to
        // resume.
        click(home, R.id.tv_logout);
        waitFor(home::isFinishing);
        nextActivity(LoginActivity.class);
        assertNull(chest("user_pass_prefs"));
        startApp();
        nextActivity(LoginActivity.class);
    }

    @Test
    public void customerLogsOutAndStartGoesToLogin() throws Exception {
        logIn("customer", "customer123");
        startApp();
        SearchForDeliveriesActivity search = nextActivity(SearchForDeliveriesActivity.class);
        waitFor(() -> server.sessionsCount() == 2);

        // The action bar's own home button, as the user taps it.
        Toolbar bar = (Toolbar) search.findViewById(R.id.action_bar);
        // Toolbar does not expose its navigation ImageButton, so the button is found by matching
        // its drawable to the navigation icon. isShown makes sure it is actually visible before it
        // is clicked.
        View home = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == bar.getNavigationIcon()) {
                home = child;
            }
        }
        assertTrue("no home button", home != null && home.isShown());
        // On the customer search screen the home button logs out.
        home.performClick();
        nextActivity(LoginActivity.class);
        assertNull(chest("user_pass_prefs"));
        startApp();
        nextActivity(LoginActivity.class);
    }

    @After
    public void playServicesAvailableAgain() {
        // Runs after every test so a changed availability does not carry into the next one.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
    }

    @Test
    public void loginOpensWhenPlayServicesErrorHasNoResolution() throws Exception {
        // An internal error: the library has no dialog for it.
        GooglePlayServicesUtil.setAvailability(8);
        openLogin();
        // No error dialog is shown, yet the login screen still builds.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A screen that checks Google Play services on its own. */
    public static class OwnPlayServicesCheckActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Turned off right after super.onCreate, before the lifecycle reaches resume, where
            // BaseActivity would otherwise run the check.
            setAutoEnsureGmsAvailability(false);
        }
    }

    @Test
    public void screenWithoutAutomaticPlayServicesCheckShowsNoDialog() throws Exception {
        // A missing service would normally bring up a dialog, so its absence here comes from the
        // disabled automatic check.
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
        Robolectric.buildActivity(OwnPlayServicesCheckActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
