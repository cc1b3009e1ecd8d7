/*
 * Fetches the in-transit deliveries, mirrors them into local storage and returns the first one as
 * the cached result. doWork requests the list for the state name and stores the whole list under
 * that state. If the list is empty it clears the stored in-transit delivery. Otherwise it fetches
 * the first delivery's full record, stores it and marks that id as the in-transit one.
 * getPersisted reads the marked delivery back through mProviderHelper, so the stored value and
 * doWork's return describe the same delivery.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryState;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.dallevia.android.utils.LogUtils;

import static com.dallevia.android.utils.LogUtils.LOGD;

public class GetInTransitDeliveriesOperation extends CachedOperation<DeliveryShortModel> {

    private static final String TAG = LogUtils.makeLogTag(GetInTransitDeliveriesOperation.class);

    /**
     * Lowercased enum name, fixed at construction. It is sent as the state parameter of the
     * request and is also the key the list is stored under.
     */
    private final String mState;

    public GetInTransitDeliveriesOperation(Context context) {
        super(context);
        // For example, DeliveryState.IN_TRANSIT becomes "in_transit".
        mState = DeliveryState.IN_TRANSIT.name().toLowerCase();
    }

    /**
     * Left empty: doWork already stores the list, the full delivery and the in-transit id before
     * it returns.
     */
    @Override
    protected void updatePersisted(DeliveryShortModel updated) {

    }

    @Override
    protected DeliveryShortModel getPersisted() throws JustThrowable {
        return mProviderHelper.getInTransitDeliveryShortModel();
    }

    @Override
    protected DeliveryShortModel doWork() throws JustThrowable, NetworkConnectionException {
        final String deliveriesResult = DalleViaApi.getDeliveryByState(mContext, mState);
        LOGD(TAG, "deliveriesResult " + deliveriesResult);
        final JsonHandler<DeliveryShortListModel> handler = new JsonHandler<DeliveryShortListModel>();
        final DeliveryShortListModel deliveries = handler.fromJsonString(deliveriesResult,
                DeliveryShortListModel.class);
        // persist deliveries
        mProviderHelper.persistDeliveriesForState(deliveries.getDeliveries(), mState);
        // persist in transit delivery
        if (deliveries.isEmpty()) {
            mProviderHelper.clearInTransitDelivery();
        } else {
            final JsonHandler<DeliveryFullModel> deliveryHandler = new JsonHandler<DeliveryFullModel>();
            // Only the first entry of the list becomes the in-transit delivery; its id drives a
            // second request for the full record.
            final long deliveryId = deliveries.get(0).getId();
            final String deliveryResult = DalleViaApi.getDeliveryById(mContext, deliveryId);
            final DeliveryFullModel fullDelivery = deliveryHandler.fromJsonString(deliveryResult, DeliveryFullModel.class);
            // The full record is stored first, and then its id is recorded as the in-transit one,
            // which getPersisted later reads back.
            mProviderHelper.persistDelivery(fullDelivery);
            mProviderHelper.persistInTransitDelivery(deliveryId);
        }

        // Returns null for an empty list, matching the cleared in-transit record. Otherwise it
        // returns the short model of the first delivery, the same delivery whose full record was
        // just stored.
        return deliveries.isEmpty() ? null : deliveries.get(0);
    }

}
