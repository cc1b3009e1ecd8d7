/*
 * Hosts DriverDeliveryInfoFragment and guards leaving it. Both back and Up go through
 * onBackPressed, which leaves only when the fragment reports its info as saved. Otherwise it shows
 * a dialog that offers to save or discard. The screen is started from a fragment, so its result
 * returns to that fragment.
 */
package com.dallevia.android.ui.activities.carrier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.ui.fragments.carrier.deliveries.DriverDeliveryInfoFragment;
import com.dallevia.android.utils.LogUtils;

/**
 * Responsible for hosting driver information of a delivery.
 *
 * @see com.dallevia.android.ui.fragments.carrier.deliveries.DriverDeliveryInfoFragment
 */
public class DriverDeliveryInfoActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(DriverDeliveryInfoActivity.class);

    private static final String FRAGMENT_TAG = DriverDeliveryInfoFragment.class.getName();

    public static final String DELIVERY_EXTRA = "extra_delivery";

    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult; the
     * activity serves only as the intent's context.
     */
    public static void launch(Activity activity, Fragment fr, DeliveryFullModel delivery, int requestCode) {

        Intent intent = new Intent(activity, DriverDeliveryInfoActivity.class);
        intent.putExtra(DELIVERY_EXTRA, delivery);

        fr.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_frame);

        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Placed only on first creation; after recreation the fragment manager restores the
        // fragment.
        if (null == savedInstanceState) {

            Bundle extras = getIntent().getExtras();
            placeProperFragment(FRAGMENT_TAG, extras);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;

        switch (item.getItemId()) {

            // Up is routed through onBackPressed, so it gets the same unsaved-info check as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void onBackPressed() {

        // When the fragment cannot be found, the press is consumed and the screen stays open.
        DriverDeliveryInfoFragment fr = getDeliveryDriverInfoFragment();

        if (null != fr) {

            if (fr.isInfoSaved()) {

                super.onBackPressed();
            } else {

                LogUtils.LOGD(TAG, "onBackPressed and needToShow dialog");
                SaveInfoNotificationDialogFragment dialogFragment = new SaveInfoNotificationDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), SaveInfoNotificationDialogFragment.class.getName());
            }
        }
    }

    /**
     * Returns null when the tagged fragment is missing, detached or of another type.
     */
    private DriverDeliveryInfoFragment getDeliveryDriverInfoFragment() {

        Fragment fr = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (null != fr && !fr.isDetached() && fr instanceof DriverDeliveryInfoFragment) {

            fr = (DriverDeliveryInfoFragment) fr;
        } else {

            fr = null;
        }

        return (DriverDeliveryInfoFragment) fr;
    }

    /**
     * Declared public static so the framework can recreate the dialog through its no-argument
     * constructor.
     */
    public static class SaveInfoNotificationDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_message_have_unsaved_info);
            // Save only asks the fragment to post the info; this screen is not finished here.
            builder.setPositiveButton(R.string.label_btn_save, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ((DriverDeliveryInfoActivity) getActivity()).getDeliveryDriverInfoFragment().postDriverInfo();
                }
            });

            // Discard closes the screen without saving.
            builder.setNegativeButton(R.string.label_btn_discard, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    getActivity().finish();
                }
            });

            return builder.create();
        }
    }
}
