/*
 * Shows the post stream of one delivery and reuses BaseStreamFragment's loading and display. The
 * delivery id comes from the arguments built by getInstance on a first start and from the saved
 * state after recreation. Each request sends it to ProcessorHelper together with mObserver. The
 * new-post action opens a post-type chooser dialog.
 */
package com.dallevia.android.ui.fragments.carrier.stream;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dallevia.android.R;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.utils.DialogHelper;
import com.dallevia.android.utils.LogUtils;

public class CarrierDeliveryStreamFragment extends BaseStreamFragment {
    private static final String TAG = LogUtils.makeLogTag(CarrierDeliveryStreamFragment.class);

    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";
    public static final String DELIVERY_ID_EXTRA = "delivery_id_extra";

    private long mDeliveryId;

    public static Fragment getInstance(long deliveryId) {
        Fragment fragment = new CarrierDeliveryStreamFragment();
        Bundle args = new Bundle();
        args.putLong(DELIVERY_ID_EXTRA, deliveryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // super.init runs first, so the operation id and posts are restored before the delivery
        // id. With no saved state the arguments must hold DELIVERY_ID_EXTRA, or the id reads as 0.
        if (savedInstanceState == null) {
            mDeliveryId =  getArguments().getLong(DELIVERY_ID_EXTRA);
        } else {
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE);
        }
    }

    @Override
    protected void requestStream() {
        LogUtils.LOGD(TAG,"mOperationId = "+mOperationId);
       super.requestStream();
        // Below 1 a new request for the delivery is started and no returned id is kept here.
        // Otherwise the kept id is passed along to continue that request.
        if (mOperationId < 1)
            ProcessorHelper.getInstance().getDeliveryStream(mDeliveryId, mObserver);
        else
            ProcessorHelper.getInstance().getDeliveryStream(mDeliveryId, mOperationId, mObserver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.action_new_post:
                DialogFragment createFunctionPostDialog = DialogHelper.createPostTypeChooserDialog();
                createFunctionPostDialog.show(getFragmentManager(), DialogFragment.class.getName());
                ret = true;
                break;
            default:
                // Other items return false without calling super, which leaves them to the host
                // activity or other fragments.
                ret = false;
        }
        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
    }
}
