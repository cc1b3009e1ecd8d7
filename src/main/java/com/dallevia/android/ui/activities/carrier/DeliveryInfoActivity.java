/*
 * Hosts DeliveryInfoFragment in the shared frame layout and turns its callbacks into navigation
 * and results. Starting, accepting and declining a delivery echo the fragment's extras back to the
 * caller with RESULT_OK. Starting also launches the tracking screen, and declining also closes
 * this screen. Odometer dialog clicks are forwarded to the hosted fragment, which is looked up by
 * its class-name tag.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.ui.fragments.carrier.deliveries.DeliveryInfoFragment;
import com.dallevia.android.ui.fragments.carrier.deliveries.OdometerStartDialogFragment;
import com.dallevia.android.utils.role.RoleManager;

public class DeliveryInfoActivity extends BaseActivity
        implements DeliveryInfoFragment.OnDeliveryInfoCallbacks,
        OdometerStartDialogFragment.OnOdometerStartClickListener {

    /**
     * The fragment is placed under this tag, and onOdometerStartClick finds it again by the same
     * tag.
     */
    private static final String TAG_DELIVERY_FULL_INFO_FRAGMENT = DeliveryInfoFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        // layout_frame holds a progress bar, a refresh button and a container; this screen needs
        // only the container.
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is placed only on first creation. After recreation the fragment manager
        // restores it, so placing it again would add a second copy.
        if (null == savedInstanceState) {

            placeProperFragment(TAG_DELIVERY_FULL_INFO_FRAGMENT, getIntent().getExtras());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    /**
     * The extras must carry "delivery", "delivery_short" and "category_id". The result is set but
     * the activity is not finished, so the caller receives it only when the user leaves.
     * DeliveryListActivity removes the row named by "delivery_id" in these extras.
     */
    @Override
    public void onDeliveryStarted(Bundle extras) {

        DeliveryFullModel deliveryFull = extras.getParcelable("delivery");
        assert null != deliveryFull;

        DeliveryShortModel deliveryShort = extras.getParcelable("delivery_short");
        assert null != deliveryShort;

        int categoryId = extras.getInt("category_id", -1);
        assert categoryId != -1;

        RoleManager.getInstance().launchTrackingActivity(DeliveryInfoActivity.this,
                deliveryFull.getId(),
                categoryId,
                deliveryShort);
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sets the result without finishing, unlike onDeliveryDeclined.
     */
    @Override
    public void onDeliveryAccepted(Bundle extras) {

        Intent data = new Intent();
        data.putExtras(extras);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onDeliveryDeclined(Bundle extras) {

        Intent data = new Intent();
        data.putExtras(extras);
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void onDeliveryContentsSelected(Bundle extras) {

        RoleManager.getInstance().launchContentInfoActivity(DeliveryInfoActivity.this, extras);
    }

    /**
     * The report is forwarded only when the tagged fragment exists, is not detached and is a
     * DeliveryInfoFragment; otherwise the click is dropped.
     */
    @Override
    public void onOdometerStartClick(DriverManualReport report) {

        Fragment fr = getSupportFragmentManager().findFragmentByTag(TAG_DELIVERY_FULL_INFO_FRAGMENT);

        if (null != fr && !fr.isDetached() && fr instanceof DeliveryInfoFragment) {

            DeliveryInfoFragment fragment = (DeliveryInfoFragment) fr;
            fragment.onOdometerStartClick(report);
        }
    }
}
