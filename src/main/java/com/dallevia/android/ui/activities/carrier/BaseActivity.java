/*
 * Shared parent activity that checks Google Play services, starts the location and motion
 * services, and covers the screen with a restriction view while broadcasts say motion rules apply.
 * onStart registers the tracking receiver and onStop unregisters it, so the overlay reacts only
 * while the activity is visible. The receiver adds the overlay to the decor view. onUnlock
 * animates it out, and the animation listener removes it and clears mRestrictionShowed. The class
 * also creates a single shared ImageLoader and offers helpers for toasts and fragment placement.
 */
package com.dallevia.android.ui.activities.carrier;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dallevia.android.R;
import com.dallevia.android.location.CloudLocationService;
import com.dallevia.android.location.MotionHandleService;
import com.dallevia.android.ui.widgets.mrl.MotionRestrictionLayout;
import com.dallevia.android.ui.widgets.stu.SlideToUnlock;
import com.dallevia.android.utils.ActivityRecognitionHelper;
import com.dallevia.android.utils.ImageLoader;
import com.dallevia.android.utils.LogUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class BaseActivity extends ActionBarActivity implements SlideToUnlock.OnUnlockListener {
    private static final String TAG = LogUtils.makeLogTag(BaseActivity.class);

    /**
     * The receiver listens for this action together with the location-changed action registered in
     * onStart.
     */
    public static final String ACTIVITY_RECOGNIZED_ACTION = "com.dallevia.android::activity_recognized_action";

    /**
     * Shared by every activity. onCreate builds it only while it is null, so the first activity's
     * instance is reused by later ones.
     */
    public static ImageLoader sImageLoader;

    /**
     * Request code passed to the Play services error dialog, so the result of the user's fix can
     * be matched when it returns.
     */
    protected static final int GMS_REQUEST_CODE = 9165;

    /**
     * When true, onResume shows the error dialog on failure. Subclasses switch it off through
     * setAutoEnsureGmsAvailability.
     */
    private boolean mAutoEnsureGmsAvailability = true;

    /**
     * Stays -1 until isGmsAvailable runs. getGmsErrorDialog builds its dialog from the last code
     * stored here.
     */
    private int mGmsAvailabilityResultCode = -1;

    private MotionRestrictionLayout mMotionRestrictionLayout;
    /**
     * Keeps a second overlay from being added while one is on screen. It is set when the view is
     * added and cleared only when the exit animation ends.
     */
    private boolean mRestrictionShowed;

    /**
     * The view is removed only at the end of the animation, so the animation plays out in full.
     * Until then mRestrictionShowed stays true, so a broadcast during the animation adds no new
     * overlay.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.removeView(mMotionRestrictionLayout);
            mRestrictionShowed = false;
        }
    };

    /**
     * Receiver for location updated Intent action.
     */
    private BroadcastReceiver mActivityTrackingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.LOGD(TAG, "location updated");
            // The helper's answer combines with mRestrictionShowed into four cases. Needed and not
            // shown adds the overlay. Not needed but shown starts the unlock. The other two cases
            // change nothing.
            boolean needToShowRestrictionLayout = ActivityRecognitionHelper.handleActivity(context, intent);

            // show restriction dialog
            if (needToShowRestrictionLayout && !mRestrictionShowed) {
                mMotionRestrictionLayout = new MotionRestrictionLayout(BaseActivity.this);
                mMotionRestrictionLayout.setOnUnlockListener(BaseActivity.this);

                // If the window or decor view is missing, the overlay is dropped and
                // mRestrictionShowed stays false, so the next broadcast tries again.
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    // Adding the view at the last child index with MATCH_PARENT puts it on top of
                    // all existing content and lets it cover the whole window.
                    decorView.addView(mMotionRestrictionLayout, decorView.getChildCount(),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mRestrictionShowed = true;
                } else {
                    mMotionRestrictionLayout = null;
                }

                // remove restriction dialog
            } else if (!needToShowRestrictionLayout && mRestrictionShowed) {
                // Automatic removal goes through the same unlock path as a user unlock, so it also
                // runs the exit animation.
                onUnlock();
            }
        }
    };

    public void showToast(int stringResId) {
        final String msg = getString(stringResId, "");
        showToast(msg);
    }


    public void showToast(String msg) {
        // Uses the application context, so the toast does not hold a reference to this activity,
        // and it is centered on screen.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(this);
            sImageLoader.setFadeInImage(false);
        }

        final ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar returns null for a theme without an action bar, hence the check.
        if (supportActionBar != null) {
            supportActionBar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration here pairs with unregisterReceiver in onStop, and the two must stay
        // balanced: Android throws when a receiver that is not registered is unregistered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dallevia.android.LOCATION_CHANGED");
        intentFilter.addAction(ACTIVITY_RECOGNIZED_ACTION);
        registerReceiver(mActivityTrackingReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.LOGE(TAG, "bae activity on resume mAutoEnsureGmsAvailability = " + mAutoEnsureGmsAvailability);
        // Checked on every resume, so the error dialog comes back if the user returns without
        // fixing Google Play services; a subclass that turned the automatic check off gets no
        // dialog here. The services start only when the check passes.
        boolean isAvailable = mAutoEnsureGmsAvailability ? ensureGmsVersion() : isGmsAvailable();
        if (isAvailable) {
            LogUtils.LOGE(TAG, "CloudLocationService start");
            // Both services are started on every resume that passes the check. startService on a
            // service that is already running delivers the intent to it again rather than creating
            // a second instance.
            final Intent intent = new Intent(BaseActivity.this, CloudLocationService.class);
            intent.setAction("action_start_location_bg_client");
            startService(intent);

            Intent detectTransitionIntent = new Intent(BaseActivity.this, MotionHandleService.class);
            startService(detectTransitionIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mActivityTrackingReceiver);
    }

    protected void setAutoEnsureGmsAvailability(boolean autoEnsureGmsAvailability) {
        mAutoEnsureGmsAvailability = autoEnsureGmsAvailability;
    }

    protected boolean isGmsAvailable() {
        // Besides returning the result, this stores the code in mGmsAvailabilityResultCode, so it
        // must run before getGmsErrorDialog for the dialog to match the current state.
        int resultCode = mGmsAvailabilityResultCode = GooglePlayServicesUtil
            .isGooglePlayServicesAvailable(getApplicationContext());
        String gmsAvailability;
        // Turns the code into a readable label for the Crashlytics key. Codes not listed become
        // "code: " followed by the number.
        switch (resultCode) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                gmsAvailability = "update required";
                break;
            case ConnectionResult.SERVICE_MISSING:
                gmsAvailability = "missing";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                gmsAvailability = "disabled";
                break;
            case ConnectionResult.SUCCESS:
                gmsAvailability = "available";
                break;
            default:
                gmsAvailability = "code: " + resultCode;
                break;
        }

        Crashlytics.setString("GMS availability", gmsAvailability);

        return resultCode == ConnectionResult.SUCCESS;
    }

    protected Dialog getGmsErrorDialog() {
        final Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
            mGmsAvailabilityResultCode, this, GMS_REQUEST_CODE);
        // Back press and touches outside cannot dismiss it. A code that the user can't resolve
        // has no dialog (null).
        if (errorDialog != null) {
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
        }

        return errorDialog;
    }

    protected void showGmsErrorDialog() {
        final Dialog errorDialog = getGmsErrorDialog();
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    /**
     * Combines the check with the dialog: the dialog is shown only on failure, and the caller
     * still gets the boolean to decide whether to go on.
     */
    protected boolean ensureGmsVersion() {
        boolean isAvailable = isGmsAvailable();
        if (!isAvailable) {
            showGmsErrorDialog();
        }

        return isAvailable;
    }

    protected void placeProperFragment(String tag) {
        placeProperFragment(tag, null);
    }

    /**
     * Reuses a fragment already registered under tag. Otherwise it instantiates one with tag used
     * as the class name, so on first placement tag must be a fully qualified Fragment class name.
     * args apply only to a newly created fragment; a reused one keeps its earlier arguments.
     */
    protected void placeProperFragment(String tag, Bundle args) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            f = Fragment.instantiate(this, tag);
            if (args != null) {
                f.setArguments(args);
            }
        }

        // replace runs even for a reused fragment, so the container always ends up showing the
        // fragment for this tag.
        ft.replace(R.id.fragment_container, f, tag);
        ft.commit();
    }


    @Override
    public void onUnlock() {
        final Animation animation = AnimationUtils.loadAnimation(this,
            R.anim.transition_motion_restriction);
        animation.setAnimationListener(mAnimationListener);
        mMotionRestrictionLayout.startAnimation(animation);
    }
}
