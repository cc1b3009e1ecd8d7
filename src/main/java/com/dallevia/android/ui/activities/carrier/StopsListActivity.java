/*
 * Hosts the stop list and passes photo and odometer events on to it. onCreate places the list
 * fragment under its class-name tag on first creation. Each callback looks that fragment up by the
 * same tag and skips the call when the fragment is absent or detached. Photo results arrive
 * through the ImageActivity hooks, typed to LegModel, and the odometer dialog result arrives
 * through OnOdometerStopClickListener.
 */
package com.dallevia.android.ui.activities.carrier;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.fragments.carrier.deliveries.OdometerStopDialogFragment;
import com.dallevia.android.ui.fragments.carrier.stop.StopsListFragment;

import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.makeLogTag;

public class StopsListActivity extends ImageActivity<LegModel> implements OdometerStopDialogFragment.OnOdometerStopClickListener {
    private static final String TAG = makeLogTag(StopsListActivity.class);
    /**
     * Used both to place the fragment and in every later findFragmentByTag lookup, so the two must
     * match or the callbacks reach no fragment.
     */
    private static final String TAG_STOP_LIST_FRAGMENT = StopsListFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            placeProperFragment(TAG_STOP_LIST_FRAGMENT, getIntent().getExtras());
        }
        setResult(BaseActivity.RESULT_CANCELED);
    }

    @Override
    protected void notifyFragmentOnPhotoTaken(LegModel leg, ImageModel image) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_STOP_LIST_FRAGMENT);
        // The leg is updated before the fragment check, so it gains the proof-of-delivery image
        // and the dropped flag even when no fragment is found to be told.
        leg.addProofOfDelivery(image);
        leg.setDropped(true);

        if (fragment!=null && !fragment.isDetached()) {
            LOGD(TAG, "notifyFragmentOnPhotoTaken");
            StopsListFragment stopFragment = (StopsListFragment)fragment;
            stopFragment.onProofOfDeliveryTaken(leg);
        }
    }

    @Override
    protected void notifyFragmentOnPhotoCancel(LegModel leg) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_STOP_LIST_FRAGMENT);

        if (fragment!=null && !fragment.isDetached()) {
            LOGD(TAG, "notifyFragmentOnPhotoCancel");
            StopsListFragment stopFragment = (StopsListFragment)fragment;
            // A cancelled photo leaves the leg unchanged; only the fragment hears of the failure.
            stopFragment.onProofOfDeliveryFailure(leg);
        }
    }

    @Override
    public void onOdometerStopClick(DriverManualReport value, LegModel processedLeg, ImageModel imageModel) {
        Fragment fr = getSupportFragmentManager().findFragmentByTag(TAG_STOP_LIST_FRAGMENT);
        // Unlike the photo hooks, this one checks the fragment's type before casting.
        if (fr!=null && !fr.isDetached() && fr instanceof StopsListFragment) {
            StopsListFragment fragment = (StopsListFragment)fr;
            fragment.onOdometerStopClick(value, processedLeg, imageModel);
        }
    }
}
