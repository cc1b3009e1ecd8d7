/*
 * Shows DeliveryListFragment and opens a detail screen for each selected delivery. The in-transit
 * category opens InTransitDeliveryInfoActivity, and every other category opens
 * DeliveryInfoActivity. When the detail screen returns RESULT_OK, the delivery named by
 * "delivery_id" in the result extras is removed from the list.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.deliveries.DeliveryListFragment;
import com.dallevia.android.ui.fragments.carrier.deliveries.OnDeliveryListCallbacks;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment.OnCategoriesCallbacks;
import com.dallevia.android.utils.LogUtils;

public class DeliveryListActivity extends BaseActivity implements OnDeliveryListCallbacks {

    private static final String TAG_DELIVERIES_LIST_FRAGMENT = DeliveryListFragment.class.getName();

    private static final String TAG = LogUtils.makeLogTag(DeliveryListActivity.class);

    /**
     * Marks results coming back from either detail screen so onActivityResult can tell them apart.
     */
    private static final int REQUEST_CODE_DELIVERY_INFO_ACTIVITY = 7652;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        // Placed only on first creation; after recreation the restored fragment is reused.
        if (null == savedInstanceState) {

            Bundle extras = getIntent().getExtras();
            placeProperFragment(TAG_DELIVERIES_LIST_FRAGMENT, extras);
        }
    }

    @Override
    public void onDeliverySelected(int categoryId, Bundle extras) {

        Intent intent;
        // category 6 is the in-transit category
        if (OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT == categoryId) {

            intent = new Intent(DeliveryListActivity.this, InTransitDeliveryInfoActivity.class);
        } else {

            intent = new Intent(DeliveryListActivity.this, DeliveryInfoActivity.class);
        }

        intent.putExtras(extras);

        startActivityForResult(intent, REQUEST_CODE_DELIVERY_INFO_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from a detail screen updates the list; every other result goes to the
        // superclass.
        if (REQUEST_CODE_DELIVERY_INFO_ACTIVITY == requestCode && resultCode == RESULT_OK) {

            DeliveryListFragment f = (DeliveryListFragment) getSupportFragmentManager().findFragmentByTag(TAG_DELIVERIES_LIST_FRAGMENT);
            if (f != null) {

                // getLong returns 0 when the result lacks "delivery_id", so the result extras must
                // carry that key for the right row to be removed.
                f.removeDeliveryFromListWithId(data.getExtras().getLong("delivery_id"));
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
