package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DriverManualReport;

/**
 * Collects the odometer, fuel and cost readings at the start of a delivery and hands them to the
 * activity as a DriverManualReport.
 */
public class OdometerStartDialogFragment extends DialogFragment {

    private OnOdometerStartClickListener mListener;

    public interface OnOdometerStartClickListener {
        void onOdometerStartClick(DriverManualReport report);
    }

    public static DialogFragment getInstance() {
        return new OdometerStartDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnOdometerStartClickListener) {
            mListener = (OnOdometerStartClickListener) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final View v = inflater.inflate(R.layout.dialog_odometer_stop, null);
        final EditText odometerValueTextView = (EditText) v.findViewById(R.id.current_odometer_value);
        final EditText fuelValueTextView = (EditText) v.findViewById(R.id.current_fuel_value);
        final EditText fuelCostTextView = (EditText) v.findViewById(R.id.current_fuel_cost);
        builder.setView(v)
                .setPositiveButton(R.string.label_apply, new DialogInterface.OnClickListener() {
                    // The real handler is set in onShow, so a failed validation keeps the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String odometerText = odometerValueTextView.getText().toString();
                        if (!TextUtils.isEmpty(odometerText)) {

                            DriverManualReport report = new DriverManualReport();
                            report.setOdometer(Long.valueOf(odometerText));
                            String fuelValue = fuelValueTextView.getText().toString();
                            if (!TextUtils.isEmpty(fuelValue)) {
                                try {
                                    report.setFuel(Float.valueOf(fuelValue));
                                } catch (NumberFormatException e) {
                                    fuelValueTextView.setError(getString(R.string.error_invalid_fuel_value));
                                    return;
                                }
                            }

                            String fuelCost = fuelCostTextView.getText().toString();
                            if (!TextUtils.isEmpty(fuelCost)) {
                                try {
                                    report.setCost(Float.valueOf(fuelCost));
                                } catch (NumberFormatException e) {
                                    fuelCostTextView.setError(getString(R.string.error_invalid_fuel_cost));
                                    return;
                                }
                            }
                            mListener.onOdometerStartClick(report);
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
