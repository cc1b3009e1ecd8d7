package com.dallevia.android.ui.adapters;

import android.content.Context;

import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.adapters.delegates.stops.DeliveryStopsInfoDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.DeliveryStopsItemTypes;
import com.dallevia.android.ui.adapters.delegates.stops.DropOffDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.DroppedDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.PickUpDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.PickedDelegateAdapter;
import com.dallevia.android.ui.adapters.util.BaseDelegetableAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapters;

import java.util.List;

/**
 * These delegates render the rows of this adapter.
 */
@DelegateAdapters(delegateAdapters = {
        DeliveryStopsInfoDelegateAdapter.class,
        PickedDelegateAdapter.class,
        PickUpDelegateAdapter.class,
        DropOffDelegateAdapter.class,
        DroppedDelegateAdapter.class
})
public class DeliveryStopsAdapter extends BaseDelegetableAdapter {

    /**
     * @param context The current context.
     * @param objects The objects to represent in the ListView.
     */
    public DeliveryStopsAdapter(Context context, List<DelegateAdapterDataModel> objects) {
        super(context, objects);
    }

    // Returning false makes the list ask isEnabled for each row instead of treating every row as
    // clickable.
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    // This only takes effect together with areAllItemsEnabled returning false. The type number is
    // the one the item itself reports.
    @Override
    public boolean isEnabled(int position) {
        // Items of type 0 are not clickable
        return getItemType(position) != DeliveryStopsItemTypes.TYPE_STOP_INFO;
    }

    /**
     * This interface defines the callbacks for the actions on delivery stops.
     */
    public interface OnDeliveryStopsCallbacks {

        /**
         * This callback lets you know that the user has requested to <b>pick up a LegModel.</b>
         */
        void onPickupRequested(LegModel leg);

        /**
         * This callback lets you know that the user has requested to <b>attach proof.</b>
         */
        void onAddProof(LegModel leg);

        /**
         * This callback lets you know that the user has requested to <b>deliver package(s).</b>
         */
        void onDropoffRequested(LegModel leg);
    }

}
