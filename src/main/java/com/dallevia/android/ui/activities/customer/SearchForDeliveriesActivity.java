/*
 * Lets a customer look up a delivery by query. A SearchView in the action bar submits the query,
 * onNewIntent receives ACTION_SEARCH, and ProcessorHelper fetches the delivery, after which
 * RoleManager opens its content-info screen. Stored credentials from Chest gate the screen:
 * without them the login screen replaces the task, and with the relogin extra a login is started.
 * The pending login's operation id is kept across recreation so the login can be handed back to
 * ProcessorHelper with a fresh observer. Up navigation logs out and returns to login whatever the
 * logout outcome.
 */
package com.dallevia.android.ui.activities.customer;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.common.LoginActivity;
import com.dallevia.android.ui.activities.common.RoleManagerActivity;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.RoleManager;

import rx.Observer;

public class SearchForDeliveriesActivity extends RoleManagerActivity {
    private static final String TAG = LogUtils.makeLogTag(SearchForDeliveriesActivity.class);

    private static final String KEY_LOGIN_OPERATION_ID = TAG + "::login_operation_id";
    private static final String KEY_IS_NEED_TO_RELOGIN = "key_is_need_to_relogin";

    private TextView mErrorTextView;

    /**
     * -1 means no login is pending; LoginObserver resets it to -1 on completion or error, so only
     * an unfinished login is saved and resumed.
     */
    private long mLoginOperationId = -1L;
    private LoginObserver mLoginObserver = new LoginObserver();

    private void updateProgressBar(boolean refresh) {
        findViewById(R.id.pb_search_for_delivery).setVisibility(refresh ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_deliveries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mErrorTextView = (TextView) findViewById(R.id.tv_search_for_delivery_error);

        String userLogin = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
        String userPass = Chest.getInstance().getString("com.dallevia.android::user_pass_prefs");

        // After recreation, a saved id other than -1 is passed back to the id-taking login call
        // together with this instance's observer; no new login is requested when the id is -1.
        if (savedInstanceState != null) {
            mLoginOperationId = savedInstanceState.getLong(KEY_LOGIN_OPERATION_ID, -1L);
            if (mLoginOperationId != -1L) {
                ProcessorHelper.getInstance().login(userLogin, userPass, mLoginOperationId, mLoginObserver);
            }
        } else {
            // On first creation an empty login or password sends the user to login; otherwise a
            // login runs only when the launch extra asked for it, and its returned operation id is
            // kept.
            if (TextUtils.isEmpty(userLogin) || TextUtils.isEmpty(userPass)) {
                startLoginActivity();
            } else {
                boolean isNeedToRelogin = getIntent().getBooleanExtra(KEY_IS_NEED_TO_RELOGIN, false);
                if (isNeedToRelogin) {
                    mLoginOperationId = ProcessorHelper.getInstance().login(userLogin,
                            userPass,
                            mLoginObserver);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_LOGIN_OPERATION_ID, mLoginOperationId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_for_deliveries, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The search field shows expanded rather than iconified, with searchable info taken from
        // this activity's own component.
        searchView.setIconifiedByDefault(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only builds the intent, which the caller starts; isNeedToRelogin decides whether onCreate
     * starts a login.
     */
    public static Intent launch(Context context, boolean isNeedToRelogin) {
        Intent intent = new Intent(context, SearchForDeliveriesActivity.class);
        intent.putExtra(KEY_IS_NEED_TO_RELOGIN, isNeedToRelogin);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.LOGD(TAG, "on New Intent = " + intent.getAction());
        super.onNewIntent(intent);
        // Only ACTION_SEARCH intents run a query; other new intents are ignored here.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doSearchForDeliveries(query);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up logs out, and both success and error of the logout end at the login screen.
                mLogoutOperationId = ProcessorHelper.getInstance().logout(mLogoutObserver);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private Observer<CustomerDeliveryShortModel> mDeliveryObserver = new Observer<CustomerDeliveryShortModel>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Any error, including a failed lookup, is shown as shipment-not-found text built from
            // the query saved in mQuery.
            e.printStackTrace();
            updateProgressBar(false);
            mErrorTextView.setVisibility(View.VISIBLE);

            mErrorTextView.setText(getString(R.string.error_shipment_not_found, mQuery));

        }

        @Override
        public void onNext(CustomerDeliveryShortModel deliveryModel) {
            updateProgressBar(false);

            // The progress bar is hidden first, then the model goes to RoleManager in a bundle
            // under "customer_delivery_model".
            Bundle bundle = new Bundle();
            bundle.putParcelable("customer_delivery_model", deliveryModel);
            RoleManager.getInstance().launchContentInfoActivity(SearchForDeliveriesActivity.this,
                    bundle);
        }
    };

    private String mQuery;

    private void doSearchForDeliveries(String query) {
        // mQuery is set before the request so an error message names this query, and the previous
        // error text is hidden while loading.
        mQuery = query;
        updateProgressBar(true);
        mErrorTextView.setVisibility(View.GONE);
        ProcessorHelper.getInstance().getCustomerDelivery(query, mDeliveryObserver);
    }

    private long mLogoutOperationId;

    private Observer<Object> mLogoutObserver = new Observer<Object>() {

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            startLoginActivity();
        }

        @Override
        public void onNext(Object o) {
            startLoginActivity();
        }

        @Override
        public void onCompleted() {

        }
    };

    private void startLoginActivity() {
        Intent loginIntent = new Intent(SearchForDeliveriesActivity.this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so pressing back from login cannot
        // return here.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }

    private class LoginObserver implements Observer<AuthModel> {

        /**
         * Completion triggers the inherited GMS version check and turns automatic GMS availability
         * checking on; onNext does nothing with the AuthModel.
         */
        @Override
        public void onCompleted() {
            mLoginOperationId = -1L;
            ensureGmsVersion();
            setAutoEnsureGmsAvailability(true);
        }

        @Override
        public void onError(Throwable throwable) {
            mLoginOperationId = -1L;
            // Only JustThrowable errors produce a toast, with text from ErrorsFabric; other
            // failures just clear the pending id.
            if (throwable instanceof JustThrowable) {
                final JustThrowable justThrowable = (JustThrowable) throwable;

                showToast(ErrorsFabric.getErrorString(SearchForDeliveriesActivity.this, justThrowable.getErrorCode()));
            }
        }

        @Override
        public void onNext(AuthModel loginModel) {
        }
    }
}
