/*
 * A non-cancelable dialog that asks for an odometer reading plus an optional fuel amount and cost,
 * validates them, and builds a DriverManualReport. The leg and image given to getInstance travel
 * through the arguments and the saved state, so they survive recreation. The report, leg and image
 * are then handed to the host activity through OnOdometerStopClickListener. The positive button's
 * click handler is replaced once the dialog is shown, so a failed validation shows a field error
 * and keeps the dialog open.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.LegModel;

public class OdometerStopDialogFragment extends DialogFragment {

    private LegModel mProcessedLeg;
    private ImageModel mImageModel;

    private OnOdometerStopClickListener mListener;

    private static final String PROCESSED_LEG_EXTRA = "processed_leg_extra";
    private static final String PROCESSED_IMAGE_EXTRA = "processed_image_extra";

    public interface OnOdometerStopClickListener {
        void onOdometerStopClick(DriverManualReport report, LegModel processedLeg, ImageModel imageModel);
    }

    /**
     * The leg and image go into the arguments rather than constructor fields, so they are restored
     * if the system recreates the fragment.
     */
    public static DialogFragment getInstance(LegModel processedLeg, ImageModel imageModel) {
        DialogFragment fr = new OdometerStopDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROCESSED_LEG_EXTRA, processedLeg);
        args.putParcelable(PROCESSED_IMAGE_EXTRA, imageModel);
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host activity implements the interface.
        if (activity instanceof OnOdometerStopClickListener) {
            mListener = (OnOdometerStopClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments. After recreation they come from
        // the saved state written by onSaveInstanceState.
        if (savedInstanceState == null) {
            mProcessedLeg = getArguments().getParcelable(PROCESSED_LEG_EXTRA);
            mImageModel = getArguments().getParcelable(PROCESSED_IMAGE_EXTRA);
        } else {
            mProcessedLeg = savedInstanceState.getParcelable(PROCESSED_LEG_EXTRA);
            mImageModel = savedInstanceState.getParcelable(PROCESSED_IMAGE_EXTRA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PROCESSED_LEG_EXTRA, mProcessedLeg);
        outState.putParcelable(PROCESSED_IMAGE_EXTRA, mImageModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Together with the dialog's own flags in onCreateDialog, this stops back presses and
        // outside touches from dismissing the dialog without a report.
        setCancelable(false);
        return v;
    }

    /**
     * Hands a complete report to the listener, with the leg and image it was created for.
     */
    protected void onReportReady(DriverManualReport report) {
        mListener.onOdometerStopClick(report, mProcessedLeg, mImageModel);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View v = inflater.inflate(R.layout.dialog_odometer_stop, null);
        final EditText odometerValueTextView = (EditText) v.findViewById(R.id.current_odometer_value);
        final EditText fuelValueTextView = (EditText) v.findViewById(R.id.current_fuel_value);
        final EditText fuelCostTextView = (EditText) v.findViewById(R.id.current_fuel_cost);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(v)
                // Add action buttons
                .setPositiveButton(R.string.label_apply, new DialogInterface.OnClickListener() {
                    // This empty listener only makes the AlertDialog create the button. The real
                    // handler is set in onShow.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // getButton returns the button only once the dialog is shown. Replacing its click listener
        // there stops the AlertDialog from dismissing itself on every click, so invalid input can
        // keep it open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String odometerText = odometerValueTextView.getText().toString();
                        // The odometer is required. An empty field gets an error and the dialog
                        // stays open.
                        if (!TextUtils.isEmpty(odometerText)) {

                            DriverManualReport report = new DriverManualReport();
                            try {
                                // Long.valueOf accepts only a whole number. For example, "12345"
                                // gives 12345, while "123.4" or a value beyond the long range
                                // throws and shows the invalid-odometer error.
                                report.setOdometer(Long.valueOf(odometerValueTextView.getText().toString()));
                            } catch (NumberFormatException e) {
                                odometerValueTextView.setError(getString(R.string.error_invalid_odometer_value));
                                return;
                            }
                            String fuelValue = fuelValueTextView.getText().toString();
                            // Fuel is optional. For example, "40.5" is parsed by Float.valueOf,
                            // while non-numeric text shows the invalid-fuel error and returns,
                            // discarding the report built so far.
                            if (!TextUtils.isEmpty(fuelValue)) {
                                try {
                                    report.setFuel(Float.valueOf(fuelValue));
                                } catch (NumberFormatException e) {
                                    fuelValueTextView.setError(getString(R.string.error_invalid_fuel_value));
                                    return;
                                }
                            }

                            String fuelCost = fuelCostTextView.getText().toString();
                            // Cost is optional and follows the same rule as fuel.
                            if (!TextUtils.isEmpty(fuelCost)) {
                                try {
                                    report.setCost(Float.valueOf(fuelCost));
                                } catch (NumberFormatException e) {
                                    fuelCostTextView.setError(getString(R.string.error_invalid_fuel_cost));
                                    return;
                                }
                            }
                            // Reached only when every filled field parsed. The listener is called
                            // before the dialog is dismissed.
                            onReportReady(report);
                            dialog.dismiss();
                        } else {
                            odometerValueTextView.setError(getString(R.string.error_value_cannot_be_empty));
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
