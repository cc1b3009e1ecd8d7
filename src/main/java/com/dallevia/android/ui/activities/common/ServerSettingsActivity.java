/*
 * Lets the user pick the backend environment from a three-entry spinner. The chosen position is
 * saved in Chest, the matching environment is applied through ServerSettingsHelper, and
 * ProcessorHelper is then asked to refresh available shippers. The caller's scope state and
 * customer name travel in the launch extras and survive recreation through the saved-state bundle.
 * On open, the stored position (or production when none is stored) is selected in code, which runs
 * the same path as a user tap. The done action returns RESULT_OK to the activity that started it
 * for a result.
 */
package com.dallevia.android.ui.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.widgets.BaseLoginLayout;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.ServerSettingsHelper;

import rx.Observer;

public class ServerSettingsActivity extends BaseActivity {

    /**
     * Receives the outcome of the shippers refresh; only failures produce visible feedback, as a
     * toast with the mapped error text.
     */
    private class UpdateAvailableShippersObserver implements Observer<Void> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtils.LOGE(TAG, "available shippers not updated: " + e);
            // JustThrowable carries an app error code that ErrorsFabric turns into a message; any
            // other throwable is reported as a generic network error.
            showToast(e instanceof JustThrowable
                    ? ErrorsFabric.getErrorString(ServerSettingsActivity.this, ((JustThrowable) e).getErrorCode())
                    : getString(R.string.error_network));
        }

        @Override
        public void onNext(Void carriers) {


        }
    }

    private static final String TAG = LogUtils.makeLogTag(ServerSettingsActivity.class);

    /**
     * These keys are shared by the launch extras and the saved-state bundle, so one name serves
     * both sources in onCreate.
     */
    private static final String SCOPE_EXTRA = "scope_extra";
    private static final String CUSTOMER_NAME_EXTRA = "customer_name_extra";

    private int initialServerIndex;

    private int mScopeState;
    private String mCustomerName;

    /**
     * Starts this screen for a result; requestCode comes back to the caller's onActivityResult,
     * where RESULT_OK means the user pressed done.
     */
    public static void launch(Activity activity, int requestCode, int scopeState, String customerName) {
        Bundle extra = new Bundle();
        extra.putInt(SCOPE_EXTRA, scopeState);
        extra.putString(CUSTOMER_NAME_EXTRA, customerName);

        Intent intent = new Intent(activity, ServerSettingsActivity.class);
        intent.putExtras(extra);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Saved state wins over the intent after recreation; on first creation a missing scope
        // extra defaults to BaseLoginLayout.STATE_CARRIER.
        if (savedInstanceState != null) {
            mScopeState = savedInstanceState.getInt(SCOPE_EXTRA);
            mCustomerName = savedInstanceState.getString(CUSTOMER_NAME_EXTRA);
        } else {
            mScopeState = getIntent().getIntExtra(SCOPE_EXTRA, BaseLoginLayout.STATE_CARRIER);
            mCustomerName = getIntent().getStringExtra(CUSTOMER_NAME_EXTRA);
        }

        Spinner serversSpinner = (Spinner) findViewById(R.id.spinner_servers);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                SERVER_LABELS);

        serversSpinner.setAdapter(adapter);

        // -1 is the sentinel for no stored choice; the key is the same one onItemSelected writes.
        initialServerIndex = Chest.getInstance().getInt("com.dallevia.android::selected_server_index", -1);
        if (initialServerIndex == -1) {
            // no stored choice: default to production
            initialServerIndex = 2;
        }

        serversSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.LOGD(TAG, "on Item selected " + mScopeState + "; " + mCustomerName);
                String env = null;
                // Positions follow the adapter order of SERVER_LABELS: 0 is demo, 1 is staging, 2
                // is production.
                switch (position) {
                    case 0:
                        env = "demo";
                        break;
                    case 1:
                        env = "staging";
                        break;
                    case 2:
                        env = "production";
                        break;
                    default:
                        break;
                }

                // The position is stored before the environment is applied, so it persists even
                // when setServerEnv returns false.
                Chest.getInstance().putInt("com.dallevia.android::selected_server_index", position);

                // Shippers are refreshed only when setServerEnv reports true; for example,
                // selecting Staging stores 1, applies "staging" and, on true, calls
                // onGetCustomerServers.
                boolean envChosen = ServerSettingsHelper.setServerEnv(ServerSettingsActivity.this, env);
                if (envChosen) {
                    ServerSettingsActivity.this.onGetCustomerServers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        LogUtils.LOGI(TAG, "selected index = " + initialServerIndex);
        // The listener is attached before this call so that this initial selection reaches it,
        // applying the stored environment on open.
        serversSpinner.setSelection(initialServerIndex, true);
    }

    public void onGetCustomerServers() {
        ProcessorHelper.getInstance().updateAvailableShippers(new UpdateAvailableShippersObserver());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SCOPE_EXTRA, mScopeState);
        outState.putString(CUSTOMER_NAME_EXTRA, mCustomerName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return true;
    }

    /**
     * Done sets RESULT_OK and closes; leaving any other way keeps the default result,
     * RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_done:
                setResult(RESULT_OK);
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Label order must stay aligned with the position switch in onItemSelected and with the stored
     * index.
     */
    private static final String[] SERVER_LABELS = {
            "Demo",
            "Staging",
            "Production"
    };

    private static final String[] SERVER_LABELS_DEBUG = {
            "Demo",
            "Staging",
            "Production"
    };
}
