/*
 * Shows the message stream of one delivery to a customer, on top of BaseStreamFragment. The
 * delivery id comes in through the arguments built by getInstance, or from saved state after the
 * fragment is recreated, and init stores it in mDeliveryId. requestStream and the new-post menu
 * action both read that field, so they depend on init having filled it. Saving the id in
 * onSaveInstanceState is what lets init take the saved-state branch after a configuration change.
 */
package com.dallevia.android.ui.fragments.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dallevia.android.R;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.stream.BaseStreamFragment;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.RoleManager;

import static com.dallevia.android.ui.activities.common.CreatePostActivity.CREATE_MESSAGE_REQUEST_CODE;

public class CustomerDeliveryStreamFragment extends BaseStreamFragment {

    private static final String TAG = LogUtils.makeLogTag(CustomerDeliveryStreamFragment.class);

    /**
     * Argument key written by getInstance and read by init only on a fresh start.
     */
    public static final String DELIVERY_ID_EXTRA = "delivery_id_extra";
    /**
     * Separate key for the saved-state copy, so restore does not depend on the arguments.
     */
    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";

    /**
     * Stays 0 if the bundle being read has no value under its key, because Bundle.getLong defaults
     * to 0.
     */
    private long mDeliveryId;

    /**
     * Putting the id in arguments rather than a constructor parameter means the framework hands it
     * back when it recreates the fragment.
     */
    public static Fragment getInstance(final long deliveryId) {
        final Fragment fragment = new CustomerDeliveryStreamFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong(DELIVERY_ID_EXTRA, deliveryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void requestStream() {
        LogUtils.LOGD(TAG, "mOperationId = " + mOperationId);

        super.requestStream();

        // An operation id below 1 (for example 0) makes the request cover the whole shipment; with
        // 5 the same request also carries operation id 5.
        if (mOperationId < 1) {
            ProcessorHelper.getInstance().getShipmentStream(mDeliveryId, mObserver);
        } else {
            ProcessorHelper.getInstance().getShipmentStream(mDeliveryId, mOperationId, mObserver);
        }
    }

    @Override
    protected void init(final Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // A null bundle means first creation, so the id can only come from the arguments.
        if (savedInstanceState == null) {
            mDeliveryId = getArguments().getLong(DELIVERY_ID_EXTRA);
        } else {
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;

        // Only the new-post action is handled; any other item returns false, so Android keeps
        // offering it to the remaining menu handlers.
        switch (item.getItemId()) {
            case R.id.action_new_post:
                RoleManager.getInstance()
                           .launchCreatePostActivity(getActivity(), mDeliveryId, CREATE_MESSAGE_REQUEST_CODE);
                result = true;
                break;
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
    }
}
