/*
 * Customer version of the shared contents-info screen. It gives the base class the string
 * resources for the identifier label and three date labels (ship date, estimated delivery, actual
 * delivery). It also adds a menu whose items open either the tracking map or the delivery stream
 * for the delivery held in mContentInfoWrapper.
 */
package com.dallevia.android.ui.fragments.customer.deliveries;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dallevia.android.R;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.ui.fragments.common.deliveries.ContentsInfoFragment;
import com.dallevia.android.utils.role.RoleManager;

public class CustomerContentsInfoFragment extends ContentsInfoFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the framework never calls onCreateOptionsMenu, and the map and stream
        // actions would not appear.
        setHasOptionsMenu(true);
    }

    /**
     * The base class displays the identifier under this label, so customers see it as a tracking
     * id.
     */
    @Override
    protected int getHumanIdentifierResId() {
        return R.string.label_tracking_id;
    }

    /**
     * The first, second and third date overrides map, in that order, to ship date, estimated
     * delivery date and actual delivery date.
     */
    @Override
    protected int getFirstDateResId() {
        return R.string.label_ship_date;
    }

    @Override
    protected int getSecondDateResId() {
        return R.string.label_eta_delivery_date;
    }

    @Override
    protected int getThirdDateResId() {
        return R.string.label_delivery_date;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflating after super keeps any items the base class added and appends this menu's
        // items.
        inflater.inflate(R.menu.menu_delivery_info_full, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as true so the two handled cases need not set it; only the default branch takes
        // the base class's answer.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_map:
                // The tracking screen needs the whole model, so the wrapped model must be a
                // CustomerDeliveryShortModel; any other type throws ClassCastException here.
                final CustomerDeliveryShortModel delivery = (CustomerDeliveryShortModel) mContentInfoWrapper.getModel();
                RoleManager.getInstance().launchTrackingActivity(getActivity(), delivery);
                break;

            case R.id.action_delivery_stream:
                // The stream screen needs only the delivery id, not the model.
                RoleManager.getInstance().launchStreamActivity(getActivity(), mContentInfoWrapper.getId());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
