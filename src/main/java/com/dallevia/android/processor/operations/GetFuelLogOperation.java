/*
 * Fetches the driver's fuel log as a JSON array and keeps a local copy through the CachedOperation
 * hooks. The result type is a generic List, so doWork parses with the shared Gson parser and a
 * TypeToken. The other operations instead call JsonHandler.fromJsonString with a class object.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.FuelLogItem;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The driver's fuel log: the stored entries first, then the server's, which replace them.
 */
public class GetFuelLogOperation extends CachedOperation<List<FuelLogItem>> {
    /**
     * Each caller sets this once per instance; the operation never changes it.
     */
    private final boolean mFirstRequest;

    public GetFuelLogOperation(Context context, boolean firstRequest) {
        super(context);
        this.mFirstRequest = firstRequest;
    }

    @Override
    protected void updatePersisted(List<FuelLogItem> updated) {
        // mFirstRequest is forwarded unchanged, and this is its only use.
        mProviderHelper.persistFuelLog(updated, mFirstRequest);
    }

    @Override
    protected List<FuelLogItem> getPersisted() throws JustThrowable {
        return mProviderHelper.getFuelLog();
    }

    @Override
    protected List<FuelLogItem> doWork() throws JustThrowable, NetworkConnectionException {
        String jsonString = DalleViaApi.getFuelLog(mContext);
        // An anonymous TypeToken subclass keeps the List<FuelLogItem> element type at runtime. A
        // Class argument cannot carry that type because of erasure.
        return JsonHandler.gsonParser.fromJson(jsonString,
                new TypeToken<List<FuelLogItem>>() {
                }.getType());
    }


}
