/*
 * List adapter for delivery categories. The annotation names the tracking, activity stream, fuel
 * log, header and text-with-counter delegates, and the base class receives the context and data
 * models. This class adds only the rule that header rows are disabled.
 */
package com.dallevia.android.ui.adapters.home;

import android.content.Context;

import com.dallevia.android.ui.adapters.delegates.categories.CategoriesHeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.CategoriesItemTypes;
import com.dallevia.android.ui.adapters.delegates.categories.activityStream.ActivityStreamDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.fuel.FuelLogDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.textWithCounters.TextWithCounterDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.tracking.TrackingDelegateAdapter;
import com.dallevia.android.ui.adapters.util.BaseDelegetableAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapters;

import java.util.List;

@DelegateAdapters(delegateAdapters = {
        TrackingDelegateAdapter.class,
        ActivityStreamDelegateAdapter.class,
        FuelLogDelegateAdapter.class,
        CategoriesHeaderDelegateAdapter.class,
        TextWithCounterDelegateAdapter.class
})
public class DeliveryCategoriesListAdapter extends BaseDelegetableAdapter {
    public DeliveryCategoriesListAdapter(Context context, List<DelegateAdapterDataModel> categories) {
        super(context, categories);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the ListView that some rows are disabled, so it asks isEnabled for
        // each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows are disabled; every other category type can be clicked and selected.
        return getItemType(position) != CategoriesItemTypes.TYPE_HEADER;
    }
}
