/*
 * Caches cloud data in the app's content provider and reads it back as model objects: short and
 * full deliveries, the single in-transit delivery, delivery, shipment and activity message
 * streams, counters, the fuel log, and queued unsent messages. Each read queries a contract URI,
 * takes a JSON column from each row and parses it with JsonHandler. Most writes serialize models
 * to JSON and send them through applyBatch as one delete of the old rows followed by inserts.
 * Unsent messages are inserted one at a time with a credentials string, read back one row per
 * call, and marked through a "locked" column. The only state is the ContentResolver taken from the
 * context.
 */
package com.dallevia.android.data.provider.helper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.CountersModel;
import com.dallevia.android.data.model.carrier.FuelLogItem;
import com.dallevia.android.data.model.carrier.StatusMessageRequestModel;
import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudProviderHelper {
    private static final String TAG = LogUtils.makeLogTag(CloudProviderHelper.class);
    /**
     * Taken once from the context in the constructor; every query, insert, update, delete and
     * batch in this class goes through it.
     */
    private final ContentResolver mResolver;

    /*Methods to create instance of this class*/
    public static CloudProviderHelper getInstance(Context context) {
        // Each call builds a new helper and nothing is cached, so an instance holds nothing beyond
        // its resolver.
        return new CloudProviderHelper(context);
    }

    private CloudProviderHelper(Context context) {
        mResolver = context.getContentResolver();
    }
    /*End section */

    /*Deliveries section*/
    public List<DeliveryShortModel> getDeliveriesByState(String state) throws JustThrowable {

        List<DeliveryShortModel> result = new ArrayList<>();
        // The state goes into the URI exactly as passed, while persistDeliveriesForState
        // lowercases it on write. Rows saved for "Active" are stored under "active", so a read
        // with "Active" builds a different URI.
        Uri uri = CloudContract.ShortDeliveries.buildDeliveriesByStateUri(state);
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {

            try {
                LogUtils.LOGD(TAG, "count = " + cursor.getCount());
                // One parser is created before the loop and reused for every row.
                JsonHandler<DeliveryShortModel> gson = new JsonHandler<>();
                while (cursor.moveToNext()) {
                    // Each row holds one delivery as JSON; delivery_state is read only so it can
                    // be logged.
                    String jDelivery = cursor.getString(cursor
                            .getColumnIndex("delivery_short_list"));
                    String persistedState = cursor
                            .getString(cursor.getColumnIndex("delivery_state"));
                    LogUtils.LOGD(TAG, "persistedState = " + persistedState);
                    DeliveryShortModel delivery =
                            gson.fromJsonString(jDelivery, DeliveryShortModel.class);
                    result.add(delivery);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                // Runs on both the normal and the error path, so the cursor is closed before the
                // result or the exception leaves.
                cursor.close();
            }
        }
        // A null cursor from the resolver gives an empty list rather than an error.
        return result;
    }

    public DeliveryFullModel getDeliveryById(long id) throws JustThrowable {
        DeliveryFullModel model = null;
        Uri uri = CloudContract.Deliveries.buildDeliveryByIdUri(id);
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is used; an empty cursor leaves model null, so an id with no
                // cached row returns null.
                if (cursor.moveToNext()) {
                    JsonHandler<DeliveryFullModel> gson = new JsonHandler<>();
                    String jDelivery = cursor.getString(cursor.getColumnIndex("delivery_full_model"));
                    model = gson.fromJsonString(jDelivery, DeliveryFullModel.class);
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the model reaches the caller.
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return model;
    }

    public DeliveryShortModel getShortDeliveryById(long id) throws JustThrowable {
        DeliveryShortModel model = null;
        // Looks up the short-deliveries table that persistDeliveriesForState fills, keyed by the
        // delivery id.
        Uri uri = CloudContract.ShortDeliveries.buildDeliveryByIdUri(id);
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    JsonHandler<DeliveryShortModel> gson = new JsonHandler<>();
                    String jDelivery = cursor.getString(cursor
                            .getColumnIndex("delivery_short_list"));
                    cursor.getString(cursor.getColumnIndex("delivery_state"));
                    model = gson.fromJsonString(jDelivery, DeliveryShortModel.class);
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return model;
    }

    public DeliveryFullModel getInTransitDeliveryFullModel() throws JustThrowable {
        DeliveryFullModel model = null;
        // persistInTransitDelivery deletes this table before inserting one row, so the first row
        // is the current in-transit delivery.
        Uri uri =CloudContract.InTransitDelivery.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    JsonHandler<DeliveryFullModel> gson = new JsonHandler<>();
                    String jDelivery = cursor.getString(cursor.getColumnIndex("delivery_full_model"));
                    model = gson.fromJsonString(jDelivery, DeliveryFullModel.class);
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return model;
    }

    public DeliveryShortModel getInTransitDeliveryShortModel() throws JustThrowable {
        DeliveryShortModel model = null;
        Uri uri =CloudContract.InTransitDelivery.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    JsonHandler<DeliveryShortModel> gson = new JsonHandler<>();
                    // The column is delivery_short_model, the name persistInTransitDelivery
                    // writes, not delivery_short_list as in the short-deliveries table.
                    String jDelivery = cursor.getString(cursor.getColumnIndex("delivery_short_model"));
                    model = gson.fromJsonString(jDelivery, DeliveryShortModel.class);
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return model;
    }

    public List<PostStreamItemModel> getDeliveryStream(long deliveryId) throws JustThrowable {
        List<PostStreamItemModel> result = new ArrayList<>();
        // The URI filters stream rows by delivery; persistDeliveryStreamMessages stores that id in
        // the "delivery" column of each row.
        Uri uri = CloudContract.Deliveries.buildDeliveryStreamUri(deliveryId);
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A new parser is made for each row here, whereas getShipmentStream reuses
                    // one; the parsed results are the same.
                    JsonHandler<PostStreamItemModel> gson = new JsonHandler<>();
                    String jMessage =
                            cursor.getString(cursor.getColumnIndex("activity_message"));
                    result.add(gson.fromJsonString(jMessage, PostStreamItemModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return result;
    }
    /*Shipment section*/
    public List<PostStreamItemModel> getShipmentStream(long deliveryId) throws JustThrowable {
        List<PostStreamItemModel> result = new ArrayList<>();
        // The id is passed to the shipment stream URI, matching persistShipmentStreamMessages,
        // which saves it in the "delivery" column.
        Uri uri = CloudContract.Shipments.buildShipmentStreamUri(deliveryId);
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                JsonHandler<PostStreamItemModel> gson = new JsonHandler<>();
                while (cursor.moveToNext()) {
                    String jMessage =
                            cursor.getString(cursor.getColumnIndex("activity_message"));
                    result.add(gson.fromJsonString(jMessage, PostStreamItemModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return result;
    }
    /*End shipment section*/
    /*End Deliveries section*/

    public List<PostStreamItemModel> getActivityStream() throws JustThrowable {
        List<PostStreamItemModel> result = new ArrayList<>();
        // Reads the whole activity table with no filter, in the order the provider returns.
        Uri uri = CloudContract.ActivityMessages.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JsonHandler<PostStreamItemModel> gson = new JsonHandler<>();
                    String jMessage =
                            cursor.getString(cursor.getColumnIndex("activity_message"));
                    result.add(gson.fromJsonString(jMessage, PostStreamItemModel.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public List<StreamMessageRequestModel> getUnsentDeliveriesStreamMessages() throws JustThrowable {
        List<StreamMessageRequestModel> result = new ArrayList<>();
        final Uri uri = CloudContract.UnsentDeliveryStreamMessages.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // An if rather than a loop, so the list holds zero or one message: the first row the
            // provider returns.
            if (cursor.moveToNext()) {
                JsonHandler<StreamMessageRequestModel> gson = new JsonHandler<>();
                String jMessage =
                        cursor.getString(cursor.getColumnIndex("stream_message"));
                LogUtils.LOGD(TAG, "get delivery stream persisted message : " + jMessage);
                StreamMessageRequestModel
                        request = gson.fromJsonString(jMessage, StreamMessageRequestModel.class);
                // The delivery id and row _id come from table columns, not the JSON. lockMessage
                // and unlockMessage use the _id to address this row and route by whether the
                // delivery id is 0.
                request.setDeliveryId(cursor.getLong(cursor.getColumnIndex("delivery")));
                request.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                result.add(request);
            }
            cursor.close();
        }
        return result;
    }

    public List<StatusMessageRequestModel> getUnsentDeliveriesStatusMessages() throws JustThrowable {
        List<StatusMessageRequestModel> result = new ArrayList<>();
        final Uri uri = CloudContract.UnsentStatusMessages.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                JsonHandler<StatusMessageRequestModel> gson = new JsonHandler<>();
                String jMessage =
                        cursor.getString(
                                cursor.getColumnIndex("status_message"));
                LogUtils.LOGD(TAG, "get delivery status persisted message : " + jMessage);
                StatusMessageRequestModel
                        request = gson.fromJsonString(jMessage, StatusMessageRequestModel.class);
                // As for stream messages, the delivery id and _id are copied from columns so the
                // status message can later be locked or unlocked by row.
                request.setDeliveryId(cursor.getLong(cursor.getColumnIndex("delivery")));
                request.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                result.add(request);
            }
            cursor.close();
        }
        return result;
    }

    public List<StreamMessageRequestModel> getUnsentActivityStreamMessages() throws JustThrowable {
        List<StreamMessageRequestModel> result = new ArrayList<>();
        final Uri uri = CloudContract.UnsentActivityStreamMessages.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                JsonHandler<StreamMessageRequestModel> gson = new JsonHandler<>();
                String jMessage =
                        cursor.getString(cursor.getColumnIndex("stream_message"));
                LogUtils.LOGD(TAG, "get activity stream persisted message : " + jMessage);
                StreamMessageRequestModel
                        request = gson.fromJsonString(jMessage, StreamMessageRequestModel.class);
                // This table has no delivery column, so the delivery id is left as parsed from the
                // JSON; lockMessage and unlockMessage route by whether it is 0.
                request.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                result.add(request);
            }
            cursor.close();
        }
        return result;
    }

    public CountersModel getCountersModel() throws JustThrowable {
        CountersModel model = null;
        Uri uri = CloudContract.Counters.CONTENT_URI;

        Cursor cursor = mResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    JsonHandler<CountersModel> gson = new JsonHandler<>();
                    // The counters JSON lives in the kind_name column, the same one
                    // persistCounters writes; only the first row is read.
                    String jCounters = cursor.getString(cursor.getColumnIndex("kind_name"));
                    model = gson.fromJsonString(jCounters, CountersModel.class);
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JustThrowable(1800);
            } finally {
                cursor.close();
            }
        }
        return model;
    }

    public List<FuelLogItem> getFuelLog() throws JustThrowable {
        Uri uri = CloudContract.FuelLogs.CONTENT_URI;
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        List<FuelLogItem> list = new ArrayList<>();
        if (cursor != null) {
            try {
                // FuelLogItem.fromCursor maps each row. There is no catch here, so its exceptions
                // reach the caller unchanged after finally closes the cursor.
                while (cursor.moveToNext()) {
                    list.add(FuelLogItem.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /*Persist section*/
    public void persistDeliveriesForState(List<DeliveryShortModel> deliveries, String state) {
        // The batch always starts with the delete for the state. For three deliveries and state
        // "Open", it holds the delete of rows for "open" followed by three inserts, four
        // operations in all.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.ShortDeliveries
                        .buildDeliveriesByStateUri(state.toLowerCase()));
        batch.add(deleteOperation.build());
        // An empty list still applies the delete, which clears the cached set for that state; the
        // branch only skips creating the parser.
        if (deliveries.isEmpty()) {
            applyBatch(batch);
        } else {
            JsonHandler<DeliveryShortModel> gson = new JsonHandler<>();

            for (DeliveryShortModel delivery : deliveries) {
                ContentProviderOperation.Builder
                        operation = ContentProviderOperation
                        .newInsert(CloudContract.ShortDeliveries.CONTENT_URI);
                // The stored state is lowercased the same way as the delete URI, so the next
                // refresh for this state removes these rows.
                operation.withValue("id", delivery.getId());
                operation.withValue("delivery_short_list",
                        gson.toJsonString(delivery));
                operation.withValue("delivery_state", state.toLowerCase());
                batch.add(operation.build());
            }
            applyBatch(batch);
        }
    }

    public void persistDelivery(DeliveryFullModel delivery) {
        // Capacity 2 fits the one delete and the one insert.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(2);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.Deliveries
                        .buildDeliveryByIdUri(delivery.getId()));
        batch.add(deleteOperation.build());
        JsonHandler<DeliveryFullModel> gson = new JsonHandler<>();

        ContentProviderOperation.Builder operation =
                ContentProviderOperation.newInsert(CloudContract.Deliveries.CONTENT_URI);
        // _id is set to the delivery id so getDeliveryById can find the row; the delete for that
        // same id runs first in the batch, which leaves a single row for the id.
        operation.withValue("_id", delivery.getId());
        operation.withValue("delivery_full_model",
                gson.toJsonString(delivery));
        batch.add(operation.build());
        applyBatch(batch);
    }

    public void persistInTransitDelivery(long id) throws JustThrowable {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(2);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.InTransitDelivery.CONTENT_URI);
        batch.add(deleteOperation.build());
        // Both models are read from the delivery caches, so both must have been persisted first;
        // either read can throw JustThrowable(1800).
        DeliveryShortModel shortDelivery = getShortDeliveryById(id);
        DeliveryFullModel fullDelivery = getDeliveryById(id);
        if(shortDelivery==null || fullDelivery ==null){
            // Thrown before applyBatch, so the delete built above is never applied and the current
            // in-transit row stays.
            throw new JustThrowable(2000);
        }

        JsonHandler<DeliveryFullModel> fullGson = new JsonHandler<>();
        JsonHandler<DeliveryShortModel> shortGson = new JsonHandler<>();

        ContentProviderOperation.Builder operation =
                ContentProviderOperation.newInsert(CloudContract.InTransitDelivery.CONTENT_URI);
        // Both JSON forms go into one row, so getInTransitDeliveryFullModel and
        // getInTransitDeliveryShortModel read the same delivery.
        operation.withValue("_id", id);
        operation.withValue("delivery_short_model",
                shortGson.toJsonString(shortDelivery));
        operation.withValue("delivery_full_model",
                fullGson.toJsonString(fullDelivery));
        batch.add(operation.build());
        applyBatch(batch);
    }

    public void clearInTransitDelivery() throws JustThrowable {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(1);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.InTransitDelivery.CONTENT_URI);
        // With the table empty, both in-transit getters return null until persistInTransitDelivery
        // runs again.
        batch.add(deleteOperation.build());
        applyBatch(batch);
    }

    /*Delivery stream section*/
    public void persistDeliveryStreamMessages(List<PostStreamItemModel> messages, long deliveryId) {
        // One slot per message plus one for the delete; five messages give six operations.
        ArrayList<ContentProviderOperation>
                batch =
                new ArrayList<>(messages.size() + 1);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(
                        CloudContract.Deliveries.buildDeliveryStreamUri(deliveryId));
        batch.add(deleteOperation.build());
        JsonHandler<PostStreamItemModel> messageGson = new JsonHandler<>();
        for (PostStreamItemModel message : messages) {
            ContentProviderOperation.Builder
                    operation =
                    ContentProviderOperation.newInsert(CloudContract.DeliveryMessages
                            .CONTENT_URI);
            operation.withValue("activity_message",
                    messageGson.toJsonString(message));
            // Tags the row with the delivery id that the stream URI in getDeliveryStream filters
            // on.
            operation.withValue("delivery", deliveryId);
            batch.add(operation.build());
        }
        applyBatch(batch);
    }
    /*Shipment stream section*/

    public void persistShipmentStreamMessages(List<PostStreamItemModel> messages, long shipmentId) {
        ArrayList<ContentProviderOperation>
                batch =
                new ArrayList<>(messages.size() + 1);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(
                        CloudContract.Shipments.buildShipmentStreamUri(shipmentId));
        batch.add(deleteOperation.build());
        JsonHandler<PostStreamItemModel> messageGson = new JsonHandler<>();
        for (PostStreamItemModel message : messages) {
            ContentProviderOperation.Builder
                    operation =
                    ContentProviderOperation.newInsert(CloudContract.ShipmentMessages.CONTENT_URI);
            operation.withValue("activity_message",
                    messageGson.toJsonString(message));
            // The shipment id is stored in the column named "delivery", the same name the delivery
            // stream uses.
            operation.withValue("delivery", shipmentId);
            batch.add(operation.build());
        }
        applyBatch(batch);
    }
    /*End shipment stream section*/
    /*End delivery stream section*/

    public void persistActivityStreamMessages(List<PostStreamItemModel> messages) {
        ArrayList<ContentProviderOperation>
                batch =
                new ArrayList<>(messages.size() + 1);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.ActivityMessages.CONTENT_URI);
        // The whole activity table is deleted and rebuilt; inserts follow the list's order.
        batch.add(deleteOperation.build());
        JsonHandler<PostStreamItemModel> messageGson = new JsonHandler<>();
        for (PostStreamItemModel message : messages) {
            ContentProviderOperation.Builder
                    operation =
                    ContentProviderOperation.newInsert(CloudContract.ActivityMessages.CONTENT_URI);
            operation.withValue("activity_message",
                    messageGson.toJsonString(message));
            batch.add(operation.build());
        }
        applyBatch(batch);
    }

    /**
     * @return uri of the inserted record
     */
    public Uri persistUnsentDeliveryStreamMessage(StreamMessageRequestModel message, long deliveryId) {
        JsonHandler<StreamMessageRequestModel> messageGson = new JsonHandler<>();
        // The capacity is only a starting size; three values are put and the map grows as needed.
        ContentValues cv = new ContentValues(2);
        cv.put("stream_message", messageGson.toJsonString(message));
        cv.put("delivery", deliveryId);
        // Stores the string kept in Chest under this key alongside the queued message.
        cv.put("credentials",
                Chest.getInstance().getString("com.dallevia.android::user_login_prefs"));
        // Returns whatever URI the provider gives for the new row; it can be passed to
        // deleteEntityByUri to remove that row.
        return mResolver.insert(CloudContract.UnsentDeliveryStreamMessages.CONTENT_URI, cv);
    }

    /**
     * @return uri of the inserted record
     */
    public Uri persistUnsentShipmentStreamMessage(StreamMessageRequestModel message, long deliveryId) {
        JsonHandler<StreamMessageRequestModel> messageGson = new JsonHandler<>();
        ContentValues cv = new ContentValues(2);
        cv.put("stream_message", messageGson.toJsonString(message));
        cv.put("delivery", deliveryId);
        cv.put("credentials",
                Chest.getInstance().getString("com.dallevia.android::user_login_prefs"));
        // Same as the delivery variant, but inserted into the unsent shipment messages table.
        return mResolver.insert(CloudContract.UnsentShipmentStreamMessages.CONTENT_URI, cv);
    }

    /**
     * @return uri of the inserted record
     */
    public Uri persistUnsentActivityStreamMessage(StreamMessageRequestModel message) {
        JsonHandler<StreamMessageRequestModel> messageGson = new JsonHandler<>();
        // The message is serialized twice, once for this warning log and once for the stored
        // value.
        LogUtils.LOGW(TAG, "persist message : " + messageGson.toJsonString(message));
        ContentValues cv = new ContentValues(2);
        cv.put("stream_message", messageGson.toJsonString(message));
        cv.put("credentials",
                Chest.getInstance().getString("com.dallevia.android::user_login_prefs"));
        // No delivery column is set, matching getUnsentActivityStreamMessages, which reads none.
        return mResolver.insert(CloudContract.UnsentActivityStreamMessages.CONTENT_URI, cv);
    }

    /**
     * @return uri of the inserted record
     */
    public Uri persistUnsentStatusMessage(StatusMessageRequestModel message, long delivery) {
        JsonHandler<StatusMessageRequestModel> messageGson = new JsonHandler<>();
        // Holds the status JSON, the delivery id and the credentials string.
        ContentValues cv = new ContentValues(3);
        cv.put("status_message", messageGson.toJsonString(message));
        cv.put("delivery", delivery);
        cv.put("credentials",
                Chest.getInstance().getString("com.dallevia.android::user_login_prefs"));
        return mResolver.insert(CloudContract.UnsentStatusMessages.CONTENT_URI, cv);
    }

    public void persistCounters(CountersModel model) {
        JsonHandler<CountersModel> countersGson = new JsonHandler<>();
        ArrayList<ContentProviderOperation>
                batch =
                new ArrayList<>(2);
        ContentProviderOperation.Builder
                deleteOperation =
                ContentProviderOperation.newDelete(CloudContract.Counters.CONTENT_URI);
        batch.add(deleteOperation.build());
        ContentProviderOperation.Builder
                operation =
                ContentProviderOperation.newInsert(CloudContract.Counters.CONTENT_URI);
        // Stored under kind_name, the column getCountersModel reads; the preceding delete leaves
        // only this one row.
        operation.withValue("kind_name",
                countersGson.toJsonString(model));
        batch.add(operation.build());
        applyBatch(batch);
    }

    public void persistFuelLog(List<FuelLogItem> list, boolean needToDelete) {
        if (needToDelete) {
            // This delete runs at once through the resolver, outside the insert batch. With
            // needToDelete false, the new items are added to the existing rows.
            mResolver.delete(CloudContract.FuelLogs.CONTENT_URI, null, null);
        }
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        for (FuelLogItem item : list) {
            ContentProviderOperation.Builder builder =
                    ContentProviderOperation.newInsert(CloudContract.FuelLogs.CONTENT_URI);
            // Each item fills its own insert builder with its column values.
            batch.add(item.buildContentProviderOperation(builder));
        }
        // An empty list produces an empty batch, so only the optional delete has any effect.
        applyBatch(batch);
    }

    /*End persist section*/

    private void applyBatch(ArrayList<ContentProviderOperation> batch) {
        try {
            // Every operation goes to the provider under this authority, so each URI in the batch
            // has to belong to it.
            mResolver.applyBatch("com.dallevia.android.provider", batch);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /*Delete section*/
    public void deleteEntityByUri(Uri uri) {
        // No selection is given, so every row the URI matches is removed.
        mResolver.delete(uri, null, null);
    }

    /**
     * This method is used to indicate that message from db should not be sent.
     */
    public void lockMessage(StatusMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        // The flag is stored as the text "true" or "false" from Boolean.toString.
        cv.put("locked",Boolean.toString(true));
        // The row is addressed by the message id, which getUnsentDeliveriesStatusMessages copies
        // from the _id column.
        mResolver.update(CloudContract.UnsentStatusMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }

    /**
     * This method is used to indicate that message from db should not be sent.
     */
    public void lockMessage(StreamMessageRequestModel message) {
        // Routes by delivery id: a message with delivery id 42 is locked in the unsent delivery
        // messages table, while one with 0 goes to the activity table.
        if (message.getDeliveryId() != 0) {
            lockDeliveryMessage(message);
        } else {
            lockActivityMessage(message);
        }
    }

    /**
     * Writes "true" to the locked column of the unsent delivery stream row for this message's id.
     */
    private void lockDeliveryMessage(StreamMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        cv.put("locked",Boolean.toString(true));
        mResolver.update(CloudContract.UnsentDeliveryStreamMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }

    /**
     * Same update as lockDeliveryMessage, but in the unsent activity messages table.
     */
    private void lockActivityMessage(StreamMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        cv.put("locked",Boolean.toString(true));
        mResolver.update(CloudContract.UnsentActivityStreamMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }

    /**
     * This method is used to indicate that message from db should be sent.
     */
    public void unlockMessage(StreamMessageRequestModel message) {
        // Uses the same routing as lockMessage, so a message is unlocked in the table where it was
        // locked.
        if (message.getDeliveryId() != 0) {
            unlockDeliveryMessage(message);
        } else {
            unlockActivityMessage(message);
        }
    }

    private void unlockDeliveryMessage(StreamMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        // Writes "false", undoing lockDeliveryMessage on the same row.
        cv.put("locked",Boolean.toString(false));
        mResolver.update(CloudContract.UnsentDeliveryStreamMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }

    private void unlockActivityMessage(StreamMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        // Writes "false", undoing lockActivityMessage on the same row.
        cv.put("locked", Boolean.toString(false));
        mResolver.update(CloudContract.UnsentActivityStreamMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }

    public void unlockMessage(StatusMessageRequestModel message) {
        ContentValues cv = new ContentValues(1);
        // Reverses lockMessage for status messages, addressing the same row by id.
        cv.put("locked",Boolean.toString(false));
        mResolver.update(CloudContract.UnsentStatusMessages
                .buildMessagesByIdUri(message.getId()), cv, null, null);
    }
}
