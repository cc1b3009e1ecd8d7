/*
 * Reuses the stop dialog's odometer entry for the start of a delivery and changes only where the
 * finished report goes. The parent builds the DriverManualReport and calls onReportReady, and this
 * subclass forwards it to the hosting activity through OnOdometerStartClickListener.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallevia.android.data.model.carrier.DriverManualReport;

/**
 * The start twin of {@link OdometerStopDialogFragment}: the same readings, at the start of a
 * delivery, handed to the activity without a leg or image.
 */
public class OdometerStartDialogFragment extends OdometerStopDialogFragment {

    private OnOdometerStartClickListener mStartListener;

    public interface OnOdometerStartClickListener {
        void onOdometerStartClick(DriverManualReport report);
    }

    public static DialogFragment getInstance() {
        DialogFragment fr = new OdometerStartDialogFragment();
        // An empty Bundle is set so that getArguments returns a Bundle rather than null when the
        // dialog reads its arguments.
        fr.setArguments(new Bundle());
        return fr;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnOdometerStartClickListener) {
            mStartListener = (OnOdometerStartClickListener) activity;
        }
    }

    @Override
    protected void onReportReady(DriverManualReport report) {
        mStartListener.onOdometerStartClick(report);
    }
}
