package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.FuelLogItem;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.operations.base.CachedOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuel log served from local storage, because doWork fetches nothing.
 */
public class GetFuelLogOperation extends CachedOperation<List<FuelLogItem>> {
    private final boolean mFirstRequest;

    public GetFuelLogOperation(Context context, boolean firstRequest) {
        super(context);
        this.mFirstRequest = firstRequest;
    }

    @Override
    protected void updatePersisted(List<FuelLogItem> updated) {
        // mFirstRequest is forwarded unchanged, and this is its only use. When given doWork's
        // result, the list is empty.
        mProviderHelper.persistFuelLog(updated, mFirstRequest);
    }

    @Override
    protected List<FuelLogItem> getPersisted() throws JustThrowable {
        return mProviderHelper.getFuelLog();
    }

    // no remote source is queried; always yields an empty list
    @Override
    protected List<FuelLogItem> doWork() throws JustThrowable, NetworkConnectionException {
        return new ArrayList<>();
    }


}
