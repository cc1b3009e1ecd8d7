/*
 * Carrier version of the login form. It inflates the carrier layout and reports STATE_CARRIER as
 * its scope, with an empty customer name. Its button asks the switch listener for the customer
 * form. performLogin requires a non-empty login and password, stores the login in the Chest store,
 * puts the form into progress and passes the credentials to the login listener.
 */
package com.dallevia.android.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.errors.ErrorsFabric;

public class CarrierLoginLayout extends BaseLoginLayout {
    @InjectView(R.id.btn_scope_carrier) Button mMoveToCustomerBtn;

    public CarrierLoginLayout(Context context) {
        super(context);
    }

    public CarrierLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarrierLoginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater) {
        inflater.inflate(R.layout.layout_carrier_login, this, true);
    }

    @Override
    protected void init() {
        // super.init inflates and injects, so mMoveToCustomerBtn is bound before its listener is
        // set here.
        super.init();
        mMoveToCustomerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchStateListener != null) {
                    mSwitchStateListener.onSwitchState(STATE_CUSTOMER);
                }
            }
        });
    }

    @Override
    public int getScope() {
        return STATE_CARRIER;
    }

    @Override
    protected String getCustomerName() {
        return "";
    }

    @Override
    protected void performLogin() {
        String login = getLogin();

        // An empty login and an empty password show the same ErrorsFabric message.
        if (TextUtils.isEmpty(login)) {
            showToast(ErrorsFabric.getErrorString(getContext(), 1003));
        }
        else {
            String password = getPassword();
            if (TextUtils.isEmpty(password)) {
                showToast(ErrorsFabric.getErrorString(getContext(), 1003));
            }
            else {
                // The login is stored even when no listener is registered. Progress is switched on
                // only when a listener will receive the request, so the form is never left
                // disabled with nobody to reset it.
                Chest.getInstance().putString("com.dallevia.android::user_login_prefs", login);
                if (mLoginRequestedListener != null) {
                    setInProgress(true);
                    mLoginRequestedListener.onLoginRequested(login, getPassword());
                }
            }
        }
    }
}
