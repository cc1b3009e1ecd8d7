/*
 * Customer version of the login form. It adds an autocomplete box whose suggestions come from a
 * full-text query of the shippers content provider. Picking a suggestion stores that shipper's
 * server URL through ServerSettingsHelper. performLogin requires that stored customer server URL
 * and makes it the current server URL. It then runs the same credential checks as the carrier form
 * before calling the login listener. The scope button asks the switch listener for the carrier
 * form.
 */
package com.dallevia.android.ui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.Toast;

import butterknife.InjectView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.ui.adapters.ShippersCursorAdapter;
import com.dallevia.android.utils.ServerSettingsHelper;

public class CustomerLoginLayout extends BaseLoginLayout {
    @InjectView(R.id.btn_scope_customer) Button mMoveToCarrierBtn;
    @InjectView(R.id.et_customer) AutoCompleteTextView mCustomerEditText;

    public CustomerLoginLayout(Context context) {
        super(context);
    }

    public CustomerLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerLoginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater) {
        inflater.inflate(R.layout.layout_customer_login, this, true);
    }

    @Override
    public int getScope() {
        return STATE_CUSTOMER;
    }

    @Override
    protected String getCustomerName() {
        // Unlike getLogin, the value is not trimmed. It reaches ServerSettingsActivity through the
        // settings button.
        return mCustomerEditText.getText().toString();
    }

    @Override
    protected void init() {
        super.init();

        mMoveToCarrierBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchStateListener != null) {
                    mSwitchStateListener.onSwitchState(STATE_CARRIER);
                }
            }
        });

        // The adapter starts without a cursor; the filter provider supplies a new cursor as the
        // user types.
        final ShippersCursorAdapter adapter = new ShippersCursorAdapter(getContext(), null);
        mCustomerEditText.setAdapter(adapter);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The typed text becomes a shippers full-text-search URI, and the returned cursor
                // backs the suggestion list.
                return getContext().getContentResolver()
                        .query(CloudContract.Shippers.buildShippersFTSUri(constraint.toString()),
                                null, null, null, null);
            }
        });

        // Remember the server of the picked shipper
        mCustomerEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter's current cursor, so the row read
                // belongs to the suggestion shown. The query result must include a "url" column.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);
                String serverUrl = cursor.getString(cursor.getColumnIndex("url"));
                ServerSettingsHelper.setCustomerServerUrl(serverUrl);
            }
        });
    }

    @Override
    protected void performLogin() {
        // Without a customer server a toast is shown and no login is tried.
        if (TextUtils.isEmpty(ServerSettingsHelper.getCustomerServerUrl())) {
            Toast.makeText(getContext(), R.string.error_customer_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        else {
            // The customer server becomes the general server URL before the credentials are
            // checked, so it is set even when the login or password is empty.
            String customerServer = ServerSettingsHelper.getCustomerServerUrl();
            ServerSettingsHelper.setServerUrl(customerServer);
        }

        String login = getLogin();

        if (TextUtils.isEmpty(login)) {
            showToast(ErrorsFabric.getErrorString(getContext(), 1003));
        }
        else {
            String password = getPassword();
            if (TextUtils.isEmpty(password)) {
                showToast(ErrorsFabric.getErrorString(getContext(), 1003));
            }
            else {
                // As in the carrier form, the login is saved before the listener check, and
                // progress is shown only when a listener exists.
                Chest.getInstance().putString("com.dallevia.android::user_login_prefs", login);
                if (mLoginRequestedListener != null) {
                    setInProgress(true);
                    mLoginRequestedListener.onLoginRequested(login, getPassword());
                }
            }
        }
    }
}
