/*
 * Builds the dialogs used to start a post: a list of post kinds, a list of location choices, and a
 * fragment that asks for the post type. The kinds and location dialogs pass each click to the
 * caller's listener with the index of the tapped row. The post type fragment instead reports
 * through OnPostTypeChosenListener, which its host activity must implement.
 */
package com.dallevia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.Kind;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    public static interface OnPostTypeChosenListener {
        public void onDeliveryStreamMessageCreateChosen();
        public void onStatusMessageCreateChosen();
    }

    public static Dialog createPostKindsDialog(FragmentActivity activity,
                                               DialogInterface.OnClickListener onClickListener, List<Kind> kinds){

        // Titles are copied in list order, so the index passed to onClickListener is also the
        // index of the chosen Kind in kinds.
        List<String> kindsTitle = new ArrayList<>();
        for (Kind kind : kinds) {
            kindsTitle.add(kind.getTitle());
        }
        String[] array = kindsTitle.toArray(new String[kindsTitle.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_choose_kind)
                .setItems(array, onClickListener);
        return builder.create();
    }

    public static Dialog createPostLocationDialog(FragmentActivity activity,
                                                  DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Uses the same title resource as the kinds dialog, with rows from the
        // choose_location_array resource.
        builder.setTitle(R.string.title_choose_kind)
                .setItems(R.array.choose_location_array, onClickListener);
        return builder.create();
    }

    public static DialogFragment createPostTypeChooserDialog(){
        return PostTypeChooserDialog.getInstance();
    }

    public static class PostTypeChooserDialog extends DialogFragment {

        private OnPostTypeChosenListener mListener;

        /**
         * Keeps the host activity as the listener. An activity that does not implement
         * OnPostTypeChosenListener fails here with a ClassCastException that names it, before the
         * dialog is shown.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                mListener = (OnPostTypeChosenListener) activity;
            }catch(ClassCastException e){
                throw new ClassCastException(activity.toString()
                + " must implement OnPostTypeChosenListener");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(R.array.post_type_array, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Row 0 of post_type_array starts a status message and row 1 a delivery stream
                    // message; any other index does nothing. The cancel button has no listener and
                    // only dismisses the dialog.
                    switch(which){
                        case 0:
                            mListener.onStatusMessageCreateChosen();
                            break;
                        case 1:
                            mListener.onDeliveryStreamMessageCreateChosen();
                            break;
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null);
            return builder.create();
        }

        static DialogFragment getInstance(){
            return new PostTypeChooserDialog();
        }
    }
}
