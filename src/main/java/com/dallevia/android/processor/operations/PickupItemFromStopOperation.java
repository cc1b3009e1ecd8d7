/*
 * Reports that the item for one leg was picked up, with an image if one is given, and returns the
 * server's reply parsed as a PickupModel.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.PickupModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

import static com.dallevia.android.utils.LogUtils.LOGD;

public class PickupItemFromStopOperation extends BaseOperation<PickupModel> {

    private static final String TAG = LogUtils.makeLogTag(PickupItemFromStopOperation.class);

    /**
     * Leg id sent with the pickup request.
     */
    private final long mLegId;
    /**
     * Optional; when null, the request without an image is used.
     */
    private final ImageModel mImageModel;

    public PickupItemFromStopOperation(Context context, long legId, ImageModel imageModel) {
        super(context);
        mLegId = legId;
        mImageModel = imageModel;
    }

    @Override
    protected PickupModel doWork() throws JustThrowable, NetworkConnectionException {
        String pickupResult;
        // Chooses between two DalleViaApi.pickupItemFromStop overloads; both replies are parsed
        // the same way below.
        if (mImageModel != null)
            pickupResult = DalleViaApi.pickupItemFromStop(mContext, mLegId, mImageModel);
        else
            pickupResult = DalleViaApi.pickupItemFromStop(mContext, mLegId);
        final JsonHandler<PickupModel> handler = new JsonHandler<PickupModel>();
        final PickupModel model = handler.fromJsonString(pickupResult, PickupModel.class);
        LOGD(TAG, "PickupModel = " + model);
        // Returned without storing anything locally.
        return model;
    }
}
