/*
 * Adapter for a delivery's full-info screen, built from delegates for content images, contents,
 * driver info, directions, inbox buttons, the start action, a header and subtitled rows. It passes
 * the context and data models to the base class. It enables only contents rows as list items and
 * declares the callback interface for delivery state events.
 */
package com.dallevia.android.ui.adapters.home;

import android.content.Context;

import com.dallevia.android.ui.adapters.delegates.WithSubtitleDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.ContentImageTypesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DeliveryContentsDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DeliveryFullInfoItemTypes;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DeliveryInfoHeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DirectionalDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DriverDeliveryInfoDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.InboxButtonsDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.StartDeliveryDelegateAdapter;
import com.dallevia.android.ui.adapters.util.BaseDelegetableAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapters;

import java.util.List;

@DelegateAdapters(delegateAdapters = {
        ContentImageTypesDelegateAdapter.class,
        DeliveryContentsDelegateAdapter.class,
        DriverDeliveryInfoDelegateAdapter.class,
        DirectionalDelegateAdapter.class,
        InboxButtonsDelegateAdapter.class,
        StartDeliveryDelegateAdapter.class,
        DeliveryInfoHeaderDelegateAdapter.class,
        WithSubtitleDelegateAdapter.class
})
public class DeliveryInfoAdapter extends BaseDelegetableAdapter {

    public DeliveryInfoAdapter(Context context, List<DelegateAdapterDataModel> objects) {
        super(context, objects);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the ListView ask isEnabled for each row instead of treating all rows as
        // clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only contents rows react as list items. Headers, buttons, driver and directional rows
        // are disabled, since the check is an equality against TYPE_CONTENTS.
        return getItemType(position) == DeliveryFullInfoItemTypes.TYPE_CONTENTS;
    }

    // Events a host implements to react to this screen: the driver info being tapped, and the
    // delivery being started, accepted or declined.
    public interface OnDeliveryStateCallbacks {
        void onDriverDeliveryInfoClicked();
        void onDeliveryStarted();
        void onDeliveryAccepted();
        void onDeliveryDeclined();
    }
}
