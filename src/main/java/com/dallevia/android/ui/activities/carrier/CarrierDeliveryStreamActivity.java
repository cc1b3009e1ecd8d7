/*
 * Shows the stream of a single delivery and handles the choices from the post-type dialog. The
 * delivery id comes from the launch intent on first creation and from saved state after
 * recreation. It also names the fragment tag, so each delivery has its own fragment. Both dialog
 * choices forward the id to RoleManager together with the shared create-message request code.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.stream.CarrierDeliveryStreamFragment;
import com.dallevia.android.utils.DialogHelper;
import com.dallevia.android.utils.role.RoleManager;

import static com.dallevia.android.ui.activities.common.CreatePostActivity.CREATE_MESSAGE_REQUEST_CODE;

public class CarrierDeliveryStreamActivity extends StreamActivity implements
        DialogHelper.OnPostTypeChosenListener {

    public static final String DELIVERY_ID_EXTRA = "delivery_id_extra";
    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";

    public static Intent getIntent(Context context, long deliveryId) {
        final Intent intent = new Intent(context, CarrierDeliveryStreamActivity.class);
        intent.putExtra(DELIVERY_ID_EXTRA, deliveryId);
        return intent;
    }

    /**
     * Set in init, so it is valid from placeFragment onward. It is -1 when neither the intent nor
     * the saved state holds an id.
     */
    private long mDeliveryId;

    @Override
    protected void init(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.title_activity_delivery_stream);

        if (savedInstanceState == null) {
            // Falls back to -1 when the extra is absent, and that value then flows unchanged into
            // the tag and the fragment.
            mDeliveryId = getIntent().getLongExtra(DELIVERY_ID_EXTRA, -1);
        } else {
            // After recreation the id is read from saved state rather than the intent, matching
            // what onSaveInstanceState wrote.
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE, -1);
        }
    }

    @Override
    protected void placeFragment() {
        // With the id as tag, for example "42" for delivery 42, a fragment already attached for
        // the same delivery is kept, while a different id adds a new one.
        String tag = String.valueOf(mDeliveryId);
        FragmentManager fm = getSupportFragmentManager();

        Fragment prevFragment = fm.findFragmentByTag(tag);
        if (prevFragment == null || prevFragment.isDetached()) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fr = CarrierDeliveryStreamFragment.getInstance(mDeliveryId);
            ft.replace(R.id.fragment_container, fr, tag)
                    .commit();
        }
    }

    @Override
    public void onStatusMessageCreateChosen() {
        // The request code is passed along so the result returned from the create screen can be
        // matched to this request.
        RoleManager.getInstance().launchCreateStatusMessageActivity(this,
                mDeliveryId, CREATE_MESSAGE_REQUEST_CODE);
    }

    @Override
    public void onDeliveryStreamMessageCreateChosen() {
        RoleManager.getInstance().launchCreatePostActivity(this, mDeliveryId, CREATE_MESSAGE_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that init can restore the id when the activity is recreated.
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
    }
}
