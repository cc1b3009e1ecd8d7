/*
 * Shows a blocking, indeterminate wait dialog with the "please wait" label.
 */
package com.dallevia.android.ui.fragments.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.dallevia.android.R;

/**
 * An indeterminate progress dialog that only its caller dismisses.
 */
public class ProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag is set on the fragment rather than the dialog, because DialogFragment applies
        // it to the dialog it creates. Back presses and outside taps then leave the dialog up.
        setCancelable(false);
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.label_please_wait));
        return dialog;
    }
}
