/*
 * Shows the general activity stream. The inherited pull-to-refresh list is filled from
 * ProcessorHelper's activity stream, and the new-post menu action opens post creation through
 * RoleManager. getInstance gives the fragment an empty argument bundle. Loading and display come
 * from BaseStreamFragment, which calls requestStream.
 */
package com.dallevia.android.ui.fragments.carrier.stream;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dallevia.android.R;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.RoleManager;

public class ActivityStreamFragment extends BaseStreamFragment{
    private static final String TAG = LogUtils.makeLogTag(CarrierDeliveryStreamFragment.class);

    public static Fragment getInstance() {
        Fragment fragment = new ActivityStreamFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestStream() {
        LogUtils.LOGD(TAG,"mOperationId = "+mOperationId);
        super.requestStream();
        // An id below 1 means no request has run yet, so a new one is started and its returned id
        // is kept. Otherwise the kept id, possibly restored after recreation, is passed so that
        // the same request continues.
        if (mOperationId < 1){
           mOperationId = ProcessorHelper.getInstance().getActivityStream(mObserver);
        }   else {
           ProcessorHelper.getInstance().getActivityStream(mOperationId,mObserver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.action_new_post:
                // Request code 1000 is the same value the base class uses when it opens a full
                // post.
                RoleManager.getInstance().launchCreateActivityPostActivity(getActivity(),1000);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
