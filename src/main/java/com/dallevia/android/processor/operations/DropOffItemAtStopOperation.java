/*
 * Reports that an item was dropped off for one leg. It sends the leg id, an image model and an
 * optional driver report in one DalleViaApi call, then parses the reply into a DropoffModel.
 * Nothing is cached or stored locally.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.DropoffModel;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

public class DropOffItemAtStopOperation extends BaseOperation<DropoffModel> {
    private static final String TAG = LogUtils.makeLogTag(DropOffItemAtStopOperation.class);
    private final long mLegId;
    /**
     * This field is not final because the three-argument constructor leaves it unset. In that case
     * null is passed on to DalleViaApi.dropoffItemAtStop.
     */
    private DriverManualReport mReport;
    private final ImageModel mImageModel;


    public DropOffItemAtStopOperation(Context context, long legId, ImageModel imageModel) {
        super(context);
        this.mLegId = legId;
        this.mImageModel = imageModel;
    }

    /**
     * This constructor attaches a driver report to the drop-off; otherwise the fields are set
     * exactly as in the three-argument form.
     */
    public DropOffItemAtStopOperation(Context context, long legId, ImageModel imageModel, DriverManualReport report) {
        super(context);
        this.mLegId = legId;
        this.mImageModel = imageModel;
        this.mReport = report;
    }

    @Override
    protected DropoffModel doWork() throws JustThrowable, NetworkConnectionException {
        // The image and the report go out in the same request, so a drop-off is reported in a
        // single call.
        String dropoffResult = DalleViaApi.dropoffItemAtStop(mContext, mLegId, mImageModel, mReport);
        JsonHandler<DropoffModel> handler = new JsonHandler<>();
        return handler.fromJsonString(dropoffResult, DropoffModel.class);
    }
}
