/*
 * Starts one delivery on the server and caches the result. doWork builds an optional report body
 * with buildReportJsonString and sends it with the delivery id through
 * DalleViaApi.startDeliveryById. It parses the reply into a DeliveryFullModel, hands that model to
 * CloudProviderHelper, then returns it. Both fields are set once in the constructor and only read
 * afterwards.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.DriverManualReportWrapper;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

public class StartDeliveryByIdOperation extends BaseOperation<DeliveryFullModel> {

    private static final String TAG = LogUtils.makeLogTag(StartDeliveryByIdOperation.class);
    private final long mDeliveryId;
    private final DriverManualReport mReport;

    /**
     * The report may be null; buildReportJsonString then yields null, and that null is what is
     * passed to the API call along with the id.
     */
    public StartDeliveryByIdOperation(Context context, DriverManualReport report, long deliveryId) {
        super(context);
        mDeliveryId = deliveryId;
        mReport = report;
    }

    @Override
    protected DeliveryFullModel doWork() throws JustThrowable, NetworkConnectionException {
        String reportJson = buildReportJsonString();

        String jsonDeliveries = DalleViaApi.startDeliveryById(mContext, reportJson, mDeliveryId);
        JsonHandler<DeliveryFullModel> handler = new JsonHandler<DeliveryFullModel>();
        DeliveryFullModel model = handler.fromJsonString(jsonDeliveries, DeliveryFullModel.class);

        // Runs only after the response is parsed, and stores the id from the server's model rather
        // than mDeliveryId. The returned in-transit model replaces the cached one first, so the
        // in-transit row holds the new state.
        CloudProviderHelper providerHelper = CloudProviderHelper.getInstance(mContext);
        providerHelper.persistDelivery(model);
        providerHelper.persistInTransitDelivery(model.getId());
        return model;
    }

    /**
     * Returns null when no report was given. Otherwise the report is placed in a
     * DriverManualReportWrapper and the wrapper, not the bare report, is serialized, so the JSON
     * carries the report inside the wrapper's structure.
     */
    private String buildReportJsonString() {
        String reportJson = null;
        if (mReport != null) {
            DriverManualReportWrapper reportWrapper = new DriverManualReportWrapper();
            reportWrapper.setDriverManualReport(mReport);

            JsonHandler<DriverManualReportWrapper> jsonHandler =
                    new JsonHandler<DriverManualReportWrapper>();
            reportJson = jsonHandler.toJsonString(reportWrapper);
        }
        return reportJson;
    }
}
