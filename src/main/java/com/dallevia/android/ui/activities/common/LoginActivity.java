/*
 * Runs sign-in for two login forms, a carrier form and a customer form, with one of them visible
 * at a time. Both forms report login requests, form switches and customer-server requests back to
 * this activity. A login request starts an operation through ProcessorHelper, and its id stays in
 * mOperationId until LoginObserver sees the operation complete or fail. The id is saved with the
 * form state, so a recreated activity can attach to the same operation again. A successful login
 * is handed to RoleManager and this screen closes.
 */
package com.dallevia.android.ui.activities.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.widgets.BaseLoginLayout;
import com.dallevia.android.ui.widgets.CarrierLoginLayout;
import com.dallevia.android.ui.widgets.CustomerLoginLayout;
import com.dallevia.android.utils.role.RoleManager;

import java.net.HttpURLConnection;

import rx.Observer;

import static com.dallevia.android.utils.LogUtils.makeLogTag;

public class LoginActivity extends BaseActivity implements BaseLoginLayout.OnLoginRequestedListener, BaseLoginLayout.OnSwitchStateListener, BaseLoginLayout.OnGetCustomerServersListener {
    public static final String KEY_LOGIN = "login_key";
    public static final String KEY_PASSWORD = "password_key";
    private static final String KEY_OPERATION_ID = "operation_id_key";

    private static final String TAG = makeLogTag(LoginActivity.class);

    public static final int REQUEST_CODE_SETTINGS_ACTIVITY = 6725;

    private CarrierLoginLayout mCarrierLayout;
    private CustomerLoginLayout mCustomerLayout;
    private LoginObserver mLoginObserver;

    /**
     * -1 means no login is running; any other value is the id of the pending operation.
     */
    private long mOperationId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Created before the restore path because both resumed and new logins report to this
        // single observer.
        mLoginObserver = new LoginObserver();

        mCarrierLayout = (CarrierLoginLayout)findViewById(R.id.carrier_login_layout);
        mCustomerLayout = (CustomerLoginLayout)findViewById(R.id.customer_login_layout);

        mCarrierLayout.setOnLoginRequestedListener(this);
        mCarrierLayout.setOnSwitchStateListener(this);
        mCarrierLayout.setOnGetCustomerServersListener(this);

        mCustomerLayout.setOnLoginRequestedListener(this);
        mCustomerLayout.setOnSwitchStateListener(this);
        mCustomerLayout.setOnGetCustomerServersListener(this);

        if (savedInstanceState!=null) {
            mOperationId = savedInstanceState.getLong(KEY_OPERATION_ID, -1);
            String login = savedInstanceState.getString(KEY_LOGIN);
            String password = savedInstanceState.getString(KEY_PASSWORD);

            // Reattaches only when an operation was pending and both credentials came back from
            // the saved state. Both forms are then refilled and shown as in progress.
            if (mOperationId!=-1
                    && !TextUtils.isEmpty(login)
                    && !TextUtils.isEmpty(password)) {
                ProcessorHelper.getInstance().login(login, password, mOperationId, mLoginObserver);
                mCarrierLayout.setLoginText(login);
                mCarrierLayout.setPasswordText(password);
                mCustomerLayout.setLoginText(login);
                mCustomerLayout.setPasswordText(password);
                mCarrierLayout.setInProgress(true);
                mCustomerLayout.setInProgress(true);
            }
        }
    }

    public void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(Intent.createChooser(intent, getString(R.string.label_choose_browser)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the settings screen returns RESULT_OK, four stored session entries are deleted from
        // Chest, and this branch does not call the superclass.
        if (resultCode==RESULT_OK && requestCode == REQUEST_CODE_SETTINGS_ACTIVITY) {
            Chest.getInstance().delete("com.dallevia.android::user_pass_prefs");
            Chest.getInstance().delete("remember_user_token");
            Chest.getInstance().delete("_carrier_web_session");
            Chest.getInstance().delete("com.dallevia.android::expiration_date");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_OPERATION_ID, mOperationId);

        // Both forms save their view state, whether visible or hidden.
        mCarrierLayout.onSaveInstanceState(outState);
        mCustomerLayout.onSaveInstanceState(outState);
    }

    @Override
    public void onLoginRequested(String login, String password) {
        // The returned id replaces any earlier one, and a restore uses it to resume this login.
        mOperationId = ProcessorHelper.getInstance().login(login, password, mLoginObserver);
    }

    @Override
    public void onSwitchState(int toState) {
        // Any other toState value leaves both forms unchanged.
        switch(toState) {
            case BaseLoginLayout.STATE_CUSTOMER: {
                mCarrierLayout.setVisibility(View.GONE);
                mCustomerLayout.setVisibility(View.VISIBLE);
                // The newly shown form is passed the form that is being hidden.
                mCustomerLayout.shareViewsState(mCarrierLayout);
                break;
            }
            case BaseLoginLayout.STATE_CARRIER: {
                mCarrierLayout.setVisibility(View.VISIBLE);
                mCustomerLayout.setVisibility(View.GONE);
                mCarrierLayout.shareViewsState(mCustomerLayout);
                break;
            }
        }
    }

    @Override
    public void onGetCustomerServers() {
        ProcessorHelper.getInstance().updateAvailableShippers(new UpdateAvailableShippersObserver());
    }


    private class LoginObserver implements Observer<AuthModel> {
        @Override
        public void onCompleted() {
            // Clearing the id keeps a later recreation from resuming a login that has already
            // finished.
            mOperationId = -1;
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mOperationId = -1;
            // Both forms leave the progress state, whichever one is visible.
            mCarrierLayout.setInProgress(false);
            mCustomerLayout.setInProgress(false);
            // An HTTP 401 code shows the wrong-credentials message, and any other JustThrowable
            // code is turned into text by ErrorsFabric. Any other Throwable also shows the
            // wrong-credentials message. For example, a JustThrowable with code 500 is shown
            // through ErrorsFabric.getErrorString.
            if (e instanceof JustThrowable) {
                JustThrowable justThrowable = (JustThrowable)e;
                if (justThrowable.getErrorCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    showToast(getString(R.string.error_login_or_password_is_incorrect));
                } else {
                    showToast(ErrorsFabric.getErrorString(LoginActivity.this, justThrowable.getErrorCode()));
                }
            } else {
                showToast(getString(R.string.error_login_or_password_is_incorrect));
            }
        }

        @Override
        public void onNext(AuthModel authModel) {
            mCarrierLayout.setInProgress(false);
            mCustomerLayout.setInProgress(false);
            // mOperationId is not reset here; onCompleted resets it if the stream completes after
            // this value.
            RoleManager.getInstance().onLoginSuccessful(LoginActivity.this, false);
            finish();
        }
    }

    private class UpdateAvailableShippersObserver implements Observer<Void> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Void args) {
        }
    }
}
