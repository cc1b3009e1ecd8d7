/*
 * Abstract login form behind the customer and carrier screens. It inflates a subclass layout,
 * binds the shared views, prefills the credentials from the Chest store and wires the button,
 * keyboard and zone handlers. A login tap or the keyboard Done action goes through
 * performLoginClick, which requires a chosen zone before it hands off to the subclass
 * performLogin. Choosing a zone stores it through ServerSettingsHelper; when that succeeds, the
 * OnGetCustomerServersListener is asked for servers. The host drives the form back through
 * setInProgress, shareViewsState and the text setters.
 */
package com.dallevia.android.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.ui.activities.common.LoginActivity;
import com.dallevia.android.ui.activities.common.ServerSettingsActivity;
import com.dallevia.android.utils.FontUtils;
import com.dallevia.android.utils.ServerSettingsHelper;

public abstract class BaseLoginLayout extends RelativeLayout {
    /**
     * The STATE values are returned by getScope and are also the argument passed to
     * OnSwitchStateListener.
     */
    public static final int STATE_CUSTOMER = 0;
    public static final int STATE_CARRIER = 1;

    /**
     * These are positions in the zone spinner, so they must match the item order of
     * R.array.zones_array; position 0 means no zone is chosen.
     */
    private static final int SELECT_UNSPECIFIED = 0;
    private static final int SELECT_NORTH_AMERICA = 1;
    private static final int SELECT_UNITED_KINGDOM = 2;
    private static final int SELECT_AFRICA = 3;

    /**
     * The fields are package-private so the injector can assign them. They are null until init has
     * inflated the layout and run injection.
     */
    @InjectView(R.id.et_login) EditText mLoginEditText;
    @InjectView(R.id.et_password) EditText mPasswordEditText;
    @InjectView(R.id.btn_login) Button mLoginButton;
    @InjectView(R.id.progress) ProgressBar mProgressBar;
    @InjectView(R.id.btn_settings) Button mSettingsButton;
    @InjectView(R.id.sp_choose_zone) Spinner mChooseZoneSpinner;
    /**
     * Subclasses call these listeners directly. Each may be null, and every call site checks for
     * null first.
     */
    protected OnLoginRequestedListener mLoginRequestedListener;
    protected OnSwitchStateListener mSwitchStateListener;
    protected OnGetCustomerServersListener mGetCustomerServersListener;

    public interface OnLoginRequestedListener {
        public void onLoginRequested(String login, String password);
    }

    public interface OnSwitchStateListener {
        public void onSwitchState(int position);
    }

    public interface OnGetCustomerServersListener {
        public void onGetCustomerServers();
    }

    public BaseLoginLayout(Context context) {
        super(context);
        init();
    }

    public BaseLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLoginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so it runs before any subclass constructor body. Subclass
     * overrides must call super first, because the views are bound only there.
     */
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflateLayout(inflater);

        // Injection must follow inflateLayout, since the finder searches this view's children.
        // Every later line dereferences the injected views.
        ButterKnife.inject(this, this);
        FontUtils.setRegularTypeface(mLoginEditText);
        FontUtils.setRegularTypeface(mPasswordEditText);
        FontUtils.setRegularTypeface(mLoginButton);
        // Both boxes default to empty text when the Chest store holds nothing under these keys.
        mLoginEditText.setText(Chest.getInstance().getString("com.dallevia.android::user_login_prefs", ""));
        mPasswordEditText.setText(Chest.getInstance().getString("com.dallevia.android::user_pass_prefs", ""));

        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerName = getCustomerName();
                // The context is cast to LoginActivity. A tap therefore throws ClassCastException
                // if the layout is hosted by any other context.
                ServerSettingsActivity.launch((LoginActivity) getContext(), LoginActivity.REQUEST_CODE_SETTINGS_ACTIVITY, getScope(), customerName);
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLoginClick();
            }
        });

        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action hides the keyboard and submits. Other actions return false
                // and are left to the system.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                    performLoginClick();
                    handled = true;
                }
                return handled;
            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(getContext(), R.array.zones_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mChooseZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and any position outside the three zones leave zone null, and that
                // null is passed on to setServerZone. For example, position 2 yields
                // "united_kingdom".
                String zone = null;
                switch (position) {
                    case SELECT_NORTH_AMERICA:
                        zone = "north_america";
                        break;
                    case SELECT_UNITED_KINGDOM:
                        zone = "united_kingdom";
                        break;
                    case SELECT_AFRICA:
                        zone = "africa";
                        break;
                    default:break;
                }
                boolean serverChosen = ServerSettingsHelper.setServerZone(getContext(), zone);
                // Customer servers are requested only when setServerZone returns true and a
                // listener is registered.
                if (serverChosen && mGetCustomerServersListener != null) {
                    mGetCustomerServersListener.onGetCustomerServers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A Spinner reports its initial selection to the listener, so onItemSelected can run for
        // position 0 without any user action.
        mChooseZoneSpinner.setAdapter(adapter);
    }

    /**
     * Both the login button and the Done key come here. While position 0 is selected, a toast is
     * shown and performLogin is not called.
     */
    private void performLoginClick() {
        if (!isZoneSpecified()) {
            showToast(getContext().getString(R.string.label_please_specify_zone));
        }
        else {
            performLogin();
        }
    }

    private boolean isZoneSpecified() {
        return mChooseZoneSpinner.getSelectedItemPosition() != SELECT_UNSPECIFIED;
    }

    /**
     * Implementations inflate into this view, attached, so that injection can find the views by
     * id.
     */
    protected abstract void inflateLayout(LayoutInflater inflater);

    protected abstract void performLogin();

    /**
     * getScope and getCustomerName are passed to ServerSettingsActivity.launch by the settings
     * button.
     */
    public abstract int getScope();

    protected abstract String getCustomerName();

    public void showToast(String text) {
        // The application context keeps the toast independent of this view; it is shown centred
        // for the long duration.
        Toast toast = Toast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Each view is null-checked, so this works before injection or after reset. INVISIBLE keeps
     * the button's space in the layout while the progress bar shows. The zone spinner is not
     * disabled.
     */
    public void setInProgress(boolean inProgress) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
        }
        if (mLoginButton != null) {
            mLoginButton.setVisibility(inProgress ? View.INVISIBLE : View.VISIBLE);
        }
        if (mLoginEditText != null) {
            mLoginEditText.setEnabled(!inProgress);
        }
        if (mPasswordEditText != null) {
            mPasswordEditText.setEnabled(!inProgress);
        }
        if (mSettingsButton != null) {
            mSettingsButton.setEnabled(!inProgress);
        }
    }

    public void setOnLoginRequestedListener(OnLoginRequestedListener loginRequestedListener) {
        mLoginRequestedListener = loginRequestedListener;
    }

    public void setOnSwitchStateListener(OnSwitchStateListener switchStateListener) {
        mSwitchStateListener = switchStateListener;
    }

    public void setOnGetCustomerServersListener(OnGetCustomerServersListener getCustomerServersListener) {
        mGetCustomerServersListener = getCustomerServersListener;
    }

    /**
     * Both values are trimmed, so "  bob " gives "bob" and a whitespace-only entry becomes empty
     * for the subclass checks.
     */
    protected String getLogin() {
        return mLoginEditText.getText().toString().trim();
    }

    protected String getPassword() {
        return mPasswordEditText.getText().toString().trim();
    }

    /**
     * Copies login, password and zone position from another form. Changing the selection can run
     * the zone listener again, which stores the zone.
     */
    public void shareViewsState(BaseLoginLayout another) {
        mLoginEditText.setText(another.mLoginEditText.getText());
        mPasswordEditText.setText(another.mPasswordEditText.getText());
        mChooseZoneSpinner.setSelection(another.mChooseZoneSpinner.getSelectedItemPosition());
    }

    /**
     * Only the trimmed login and password are saved; the zone selection is not.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("login_key", mLoginEditText.getText().toString().trim());
        outState.putString("password_key", mPasswordEditText.getText().toString().trim());
    }

    public void setLoginText(String login) {
        mLoginEditText.setText(login);
    }

    public void setPasswordText(String password) {
        mPasswordEditText.setText(password);
    }
}
