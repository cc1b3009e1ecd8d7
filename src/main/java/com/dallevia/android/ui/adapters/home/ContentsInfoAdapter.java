package com.dallevia.android.ui.adapters.home;

import android.content.Context;

import com.dallevia.android.ui.adapters.delegates.WithSubtitleDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.CarrierInfoDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.ContentsContentImageTypesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.ContentsInfoHeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.DirectionalDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.OrdersInfoDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.WeightCubesDelegateAdapter;
import com.dallevia.android.ui.adapters.util.BaseDelegetableAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapters;

import java.util.List;

@DelegateAdapters(delegateAdapters = {
        WithSubtitleDelegateAdapter.class,
        ContentsInfoHeaderDelegateAdapter.class,
        DirectionalDelegateAdapter.class,
        WeightCubesDelegateAdapter.class,
        ContentsContentImageTypesDelegateAdapter.class,
        OrdersInfoDelegateAdapter.class,
        CarrierInfoDelegateAdapter.class
})
public class ContentsInfoAdapter extends BaseDelegetableAdapter {

    public ContentsInfoAdapter(Context context, List<DelegateAdapterDataModel> objects) {
        super(context, objects);
    }

    // The contents are read only, so no row takes clicks.
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
