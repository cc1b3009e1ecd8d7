/*
 * Supplies the home-page counters through CachedOperation. doWork fetches the counters JSON
 * through DalleViaApi and parses it into a CountersModel. getPersisted reads the stored
 * CountersModel, and updatePersisted writes a new one, both through the CloudProviderHelper
 * obtained for this context.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.CountersModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.dallevia.android.utils.LogUtils;

public class GetHomePageCountersOperation extends CachedOperation<CountersModel> {

    private static final String TAG = LogUtils.makeLogTag(GetHomePageCountersOperation.class);

    public GetHomePageCountersOperation(Context context) {
        super(context);
    }

    @Override
    protected void updatePersisted(CountersModel updated) {
        LogUtils.LOGD(TAG, "updatePersisted counters");
        // Uses CloudProviderHelper.getInstance for this context rather than the inherited
        // mProviderHelper field used elsewhere. getPersisted goes through the same getInstance
        // call, so reads and writes share one helper.
        CloudProviderHelper.getInstance(mContext).persistCounters(updated);
    }

    @Override
    protected CountersModel getPersisted() throws JustThrowable {
        LogUtils.LOGD(TAG, "getPersisted counters");
        return CloudProviderHelper.getInstance(mContext).getCountersModel();
    }

    @Override
    protected CountersModel doWork() throws JustThrowable, NetworkConnectionException {
        LogUtils.LOGD(TAG, "doWork counters");
        final String countersResult = DalleViaApi.getHomePageCounters(mContext);
        final JsonHandler<CountersModel> handler = new JsonHandler<CountersModel>();
        // Only parses; nothing is stored inside doWork, so keeping the fresh counters is left to
        // the updatePersisted hook.
        return handler.fromJsonString(countersResult, CountersModel.class);
    }
}
