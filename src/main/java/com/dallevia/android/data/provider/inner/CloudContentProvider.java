/*
 * Serves the app's local SQLite tables and an address search through a content provider. A static
 * UriMatcher turns each incoming uri into an integer code. Query, update and delete turn most
 * codes into a table and where clause through buildSimpleSelection. Insert picks its table
 * directly, and search suggestions come from the platform Geocoder as an in-memory cursor. Rows of
 * the unsent-message tables are limited to the login stored in Chest, and with no login those uris
 * read as empty and change nothing. Writes that reach a table notify the uri's observers,
 * applyBatch runs a list of operations in one transaction, and deleting the base uri drops and
 * recreates the whole database.
 */
package com.dallevia.android.data.provider.inner;

import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.LOGI;
import static com.dallevia.android.utils.LogUtils.LOGV;
import static com.dallevia.android.utils.LogUtils.makeLogTag;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dallevia.android.data.Chest;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.utils.LocationUtils;
import com.dallevia.android.utils.SelectionBuilder;
import com.dallevia.android.utils.tracking.AddressUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CloudContentProvider extends ContentProvider {

    private static final String TAG = makeLogTag(CloudContentProvider.class);

    /**
     * Set in onCreate and replaced by deleteDatabase after the file is removed, so it is not final
     * and each method asks it for the database afresh instead of keeping one.
     */
    private CloudDatabase mOpenHelper;

    /**
     * Match codes. Most groups use the round value for a whole table and the next values for a
     * single row or a filtered view, e.g. 500 for all deliveries and 501 for one. Each code must
     * stay distinct, since query, insert, getType and buildSimpleSelection all switch on them.
     */
    private static final int KINDS              = 100;
    private static final int KIND_ID            = 101;
    private static final int IN_TRANSIT         = 400;
    private static final int IN_TRANSIT_ID      = 401;
    private static final int COUNTERS           = 1300;

    private static final int DELIVERIES_BY_STATE = 1100;

    private static final int SHORT_DELIVERIES    = 300;
    private static final int SHORT_DELIVERY_ID   = 301;

    private static final int DELIVERIES = 500;
    private static final int DELIVERY_ID        = 501;
    private static final int ACTIVITY_MESSAGES = 600;
    private static final int ACTIVITY_MESSAGE_ID = 601;
    private static final int DELIVERY_MESSAGES = 700;

    private static final int DELIVERY_MESSAGE_ID = 701;
    private static final int UNSENT_STATUS_MESSAGES = 800;

    private static final int DELIVERY_STREAM_MESSAGES = 1200;
    private static final int UNSENT_ACTIVITY_STREAM_MESSAGES = 900;

    private static final int UNSENT_ACTIVITY_STREAM_MESSAGE_ID = 901;

    private static final int UNSENT_DELIVERY_STREAM_MESSAGES = 1000;
    private static final int UNSENT_DELIVERY_STREAM_MESSAGE_ID = 1001;

    private static final int UNSENT_SHIPMENT_STREAM_MESSAGES = 1600;

    private static final int UNSENT_SHIPMENT_STREAM_MESSAGE_ID = 1601;

    private static final int UNSENT_STATUS_MESSAGE_ID = 801;

    private static final int SERVERS = 1400;

    private static final int SERVER_ID = 1401;
    private static final int SERVER_BY_SCOPE_AND_CUS_SERVICE = 1402;

    private static final int SHIPMENT_MESSAGES = 1500;
    private static final int SHIPMENT_MESSAGE_ID = 1501;

    private static final int SHIPMENT_STREAM_MESSAGES = 1502;

    private static final int SHIPPERS = 1700;
    private static final int SHIPPERS_ID = 1701;
    private static final int SHIPPERS_NAME = 1702;
    private static final int SHIPPERS_FTS = 1703;

    private static final int SEARCH_SUGGEST = 200;

    private static final int FUEL_LOGS = 1800;
    private static final int FUEL_LOGS_ID = 1801;
    private static final int FUEL_LOGS_UNSYNC = 1802;

    /**
     * Built once when the class loads and shared by every call.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Column names the framework search suggestions read, in the same order as the row arrays
     * built in fromAddressesToMatrixCursor: row id, address line, distance text, intent action,
     * and the address as JSON for the intent's extra data.
     */
    private static final String[] SEARCH_PROJECTION = {
            "_id",
            "suggest_text_1",
            "suggest_text_2",
            "suggest_intent_action",
            "suggest_intent_extra_data"
    };

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.dallevia.android.provider";

        matcher.addURI(authority, "kinds", KINDS);
        matcher.addURI(authority, "kinds/*", KIND_ID);
        // The segment after state is the delivery state value, read back through
        // CloudContract.ShortDeliveries.getState.
        matcher.addURI(authority, "state/*" , DELIVERIES_BY_STATE);
        matcher.addURI(authority, "short_deliveries", SHORT_DELIVERIES);
        matcher.addURI(authority, "short_deliveries/*", SHORT_DELIVERY_ID);
        matcher.addURI(authority, "in_transit", IN_TRANSIT);
        matcher.addURI(authority, "in_transit/*", IN_TRANSIT_ID);
        matcher.addURI(authority, "delivery", DELIVERIES);
        matcher.addURI(authority, "delivery/*", DELIVERY_ID);
        matcher.addURI(authority,"activity_messages", ACTIVITY_MESSAGES);
        matcher.addURI(authority,"activity_messages/*", ACTIVITY_MESSAGE_ID);
        matcher.addURI(authority,"delivery_messages", DELIVERY_MESSAGES);
        matcher.addURI(authority,"delivery_messages/*", DELIVERY_MESSAGE_ID);
        matcher.addURI(authority,"unsent/status_messages", UNSENT_STATUS_MESSAGES);
        matcher.addURI(authority,"unsent/status_messages/*", UNSENT_STATUS_MESSAGE_ID);

        matcher.addURI(authority,"unsent/activity_messages", UNSENT_ACTIVITY_STREAM_MESSAGES);
        matcher.addURI(authority,"unsent/activity_messages/*", UNSENT_ACTIVITY_STREAM_MESSAGE_ID);

        matcher.addURI(authority,"unsent/delivery_messages", UNSENT_DELIVERY_STREAM_MESSAGES);
        matcher.addURI(authority,"unsent/delivery_messages/*", UNSENT_DELIVERY_STREAM_MESSAGE_ID);

        matcher.addURI(authority,"unsent/shipment_messages", UNSENT_SHIPMENT_STREAM_MESSAGES);
        matcher.addURI(authority,"unsent/shipment_messages/*", UNSENT_SHIPMENT_STREAM_MESSAGE_ID);

        matcher.addURI(authority,"counters", COUNTERS);

        matcher.addURI(authority,"delivery/*", DELIVERY_ID);
        // Nested under a delivery: the id segment of e.g. delivery/42/delivery_messages is read by
        // Deliveries.getId and compared with the delivery column of delivery_messages.
        matcher.addURI(authority,"delivery/*/delivery_messages", DELIVERY_STREAM_MESSAGES);

        // Answered by the geocoder in query, not by a table; buildSimpleSelection has no case for
        // it.
        matcher.addURI(authority, "search_suggest_query", SEARCH_SUGGEST);

        matcher.addURI(authority, "servers", SERVERS);
        // The path is fixed, so the zone and environment that pick a server row come from
        // elsewhere in the uri, through CloudContract.Servers.
        matcher.addURI(authority, "servers/special", SERVER_BY_SCOPE_AND_CUS_SERVICE);

        matcher.addURI(authority, "shipment_messages", SHIPMENT_MESSAGES);
        matcher.addURI(authority, "shipment_messages/*", SHIPMENT_MESSAGE_ID);

        matcher.addURI(authority, "shipments/*/shipment_messages", SHIPMENT_STREAM_MESSAGES);

        matcher.addURI(authority, "shippers", SHIPPERS);
        matcher.addURI(authority, "shippers/name", SHIPPERS_NAME);
        // Full-text search path; its last segment is the search term used in the MATCH clause of
        // buildSimpleSelection.
        matcher.addURI(authority, "fts/shippers/*", SHIPPERS_FTS);
        matcher.addURI(authority, "shippers/*", SHIPPERS_ID);

        matcher.addURI(authority, "fuel_log", FUEL_LOGS);
        matcher.addURI(authority, "fuel_log/#", FUEL_LOGS_ID);
        matcher.addURI(authority, "fuel_log/unsync", FUEL_LOGS_UNSYNC);

        return matcher;
    }

    /**
     * Only the helper is created here; returning true tells the platform the provider loaded.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new CloudDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LOGV(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");

        // Read access is enough because every branch here only reads; the search branch does not
        // use the database at all.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        Cursor cur = null;
        switch (match) {
            case SEARCH_SUGGEST:
                try {
                    // The typed text arrives as the first selection argument, so selectionArgs
                    // must hold at least one element for this uri.
                    cur = queryAddressesSuggestions(selectionArgs[0]);
                } catch (JustThrowable justThrowable) {
                    justThrowable.printStackTrace();
                    // If the geocoder fails, cur stays null, so the caller gets a null cursor
                    // and the toast follows on the main thread.
                    showToast(ErrorsFabric.getErrorString(getContext(), justThrowable.getErrorCode()));
                } catch (NetworkConnectionException e) {
                    e.printStackTrace();
                    // Network failures carry no code of their own, so a fixed code, 1500, is
                    // handed to ErrorsFabric for the message text.
                    showToast(ErrorsFabric.getErrorString(getContext(), 1500));
                }
                // Logged after success and after a shown error alike.
                LOGD(TAG,"search suggest (selection ="+selectionArgs[0]+")");
                break;
            default:
                // Every other uri goes through the shared selection; an unknown uri throws inside
                // buildSimpleSelection before any query runs.
                final SelectionBuilder selectionBuilder = buildSimpleSelection(uri);
                // A null builder means an unsent-message uri with no stored login. It yields a
                // cursor with no columns and no rows, so the caller still gets a cursor instead of
                // null. Otherwise the caller's selection and args are added after the uri's own
                // conditions.
                cur = selectionBuilder == null ? new MatrixCursor(new String[] {}) :
                        selectionBuilder
                                .where(selection, selectionArgs)
                                .query(db, projection, sortOrder);
                break;
        }
        return cur;
    }

    /**
     * Queries run on the caller's thread, which may have no looper, so the toast is made and shown
     * on the main thread.
     */
    private void showToast(final String text) {
        // Posting to the main looper works from any calling thread; getContext is called when the
        // runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the platform Geocoder for up to 50 addresses matching the text and turns them into a
     * suggestion cursor. An IOException from the geocoder becomes NetworkConnectionException. An
     * IllegalArgumentException, which Geocoder throws for a null location name, becomes
     * JustThrowable with code 1900. Query turns either into a toast.
     */
    private Cursor queryAddressesSuggestions(String selection) throws JustThrowable, NetworkConnectionException {
        // The default locale makes the address lines come back in the device's language.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            List<Address> list = geocoder.getFromLocationName(selection, 50);
            return fromAddressesToMatrixCursor(list);
        } catch (IOException e) {
            e.printStackTrace();
            throw new NetworkConnectionException();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new JustThrowable(1900);
        }
    }

    /**
     * Builds one suggestion row per address, in list order, with the list index as the row id; for
     * three addresses the ids are 0, 1 and 2. A null list gives a null cursor, while an empty list
     * gives an empty cursor that still has the suggestion columns. The persisted location is read
     * once, before the loop, and reused for the distance on every row.
     */
    private Cursor fromAddressesToMatrixCursor(List<Address> addresses) {
        if (addresses == null) return null;
        int len = addresses.size();
        Address item;
        MatrixCursor cursor;
        Location locationFrom = LocationUtils.getPersistedLocation();
        cursor = new MatrixCursor(SEARCH_PROJECTION);
        for (int i = 0; i < len; i++) {
              item = addresses.get(i);
              int id = i;
              String addressLine = AddressUtil.createAddressLine(item);
              String distance = createDistanceToSuggestion(locationFrom, item);
              // The serialized Address goes into the intent extra data column, so a chosen
              // suggestion carries the full address and not just its text.
              JsonHandler<Address> jsonHandler = new JsonHandler<>();
              String addressJson = jsonHandler.toJsonString(item, Address.class);
              // The order must match SEARCH_PROJECTION; the null leaves the intent action column
              // empty on every row.
              Object[] convertedItem = {id, addressLine, distance, null, addressJson};
              cursor.addRow(convertedItem);
        }
        return cursor;
    }

    /**
     * Returns formatted text for the straight-line distance from the stored location to the
     * address. When that location is not valid it returns null, which leaves the row's second text
     * line empty.
     */
    private String createDistanceToSuggestion(Location from, Address item) {
        String distance = null;
        float[] out = new float[1];
        if (!LocationUtils.isLocationValid(from)) {
            return null;
        } else {
            // out[0] receives the distance in meters; one element is enough because only the
            // distance is wanted, not the bearings.
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), item.getLatitude(), item.getLongitude(),
                    out);
            distance = AddressUtil.getFormattedDistance(out[0], getContext());
        }
        return distance;
    }

    @Override
    public String getType(Uri uri) {
        // Only the codes listed here have a MIME type. Any other code, including every single-row
        // code, the search code and an unknown uri, throws UnsupportedOperationException.
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case KINDS:
                return "vnd.android.cursor.dir/vnd.dallevia.kind";
            case SHORT_DELIVERIES:
                // The whole short_deliveries table and the by-state view report the same type,
                // since both list rows of that table.
                return "vnd.android.cursor.dir/vnd.dallevia.deliveries_by_state";
            case IN_TRANSIT:
                return "vnd.android.cursor.dir/vnd.dallevia.in_transit";
            case DELIVERIES:
                return "vnd.android.cursor.dir/vnd.dallevia.delivery";
            case ACTIVITY_MESSAGES:
                return "vnd.android.cursor.dir/vnd.dallevia.activity_message";
            case DELIVERY_MESSAGES:
                return "vnd.android.cursor.dir/vnd.dallevia.delivery_messages";
            case UNSENT_STATUS_MESSAGES:
                return "vnd.android.cursor.dir/vnd.dallevia.status_messages";
            case UNSENT_ACTIVITY_STREAM_MESSAGES:
                // Unsent activity and unsent delivery stream messages share one type.
                return "vnd.android.cursor.dir/vnd.dallevia.stream_messages";
            case UNSENT_DELIVERY_STREAM_MESSAGES:
                return "vnd.android.cursor.dir/vnd.dallevia.stream_messages";
            case UNSENT_SHIPMENT_STREAM_MESSAGES:
                return "vnd.android.cursor.dir/vnd.dallevia.shipment_stream_messages";
            case DELIVERIES_BY_STATE:
                return "vnd.android.cursor.dir/vnd.dallevia.deliveries_by_state";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // values.toString() is called for the log, so values must not be null here.
        LOGD(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        long id;
        // Insert switches on the code itself instead of using buildSimpleSelection, so only the
        // collection uris below are accepted and no login check runs. insertOrThrow turns a
        // constraint failure into an SQLException instead of a row id of -1.
        switch (match) {
            case KINDS: {
                db.insertOrThrow("kinds", null, values);
                notifyChange(uri);
                // A kind is addressed by its kind_value, so the returned uri is built from that
                // value in values rather than from a row id.
                return CloudContract.Kinds.buildKindsUri(values.getAsString("kind_value"));
            }
            case SHORT_DELIVERIES:{
                db.insertOrThrow("short_deliveries",null, values);
                notifyChange(uri);
                // The returned uri names the row by the _id the caller put in values, not by the
                // row id SQLite returned.
                return CloudContract.ShortDeliveries.buildDeliveryByIdUri(values.getAsLong("_id"));
            }
            case IN_TRANSIT:{
                db.insertOrThrow("in_transit_delivery", null, values);
                notifyChange(uri);
                return CloudContract.InTransitDelivery.buildInTransitByIdUri(values.getAsLong("_id"));
            }
            case DELIVERIES:{
                db.insertOrThrow("deliveries", null, values);
                notifyChange(uri);
                return CloudContract.Deliveries.buildDeliveryByIdUri(values.getAsLong("_id"));
            }
            case ACTIVITY_MESSAGES: {
                db.insertOrThrow("activity_messages", null, values);
                notifyChange(uri);
                return CloudContract.ActivityMessages.buildMessagesByIdUri(values.getAsLong("_id"));
            }
            case DELIVERY_MESSAGES: {
                db.insertOrThrow("delivery_messages", null, values);
                notifyChange(uri);
                return CloudContract.DeliveryMessages.buildMessagesByIdUri(values.getAsLong("_id"));
            }
            case UNSENT_STATUS_MESSAGES: {
                // Unsent messages use the row id SQLite assigned, so the caller does not need to
                // supply _id for them.
                id = db.insertOrThrow("unsent_status_messages", null, values);
                notifyChange(uri);
                return CloudContract.UnsentStatusMessages.buildMessagesByIdUri(id);
            }
            case UNSENT_ACTIVITY_STREAM_MESSAGES: {
                id = db.insertOrThrow("unsent_activity_stream_messages", null, values);
                notifyChange(uri);
                Uri insertedUri = CloudContract.UnsentActivityStreamMessages.buildMessagesByIdUri(id);
                LOGV(TAG, "inserted " + insertedUri);
                return insertedUri;
            }
            case UNSENT_DELIVERY_STREAM_MESSAGES: {
                id = db.insertOrThrow("unsent_delivery_stream_messages", null, values);
                notifyChange(uri);
                Uri insertedUri = CloudContract.UnsentDeliveryStreamMessages.buildMessagesByIdUri(id);
                LOGV(TAG, "inserted " + insertedUri);
                return insertedUri;
            }
            case COUNTERS: {
                db.insertOrThrow("counters", null, values);
                notifyChange(uri);
                // Counters, servers, shippers and fuel logs return the collection uri unchanged,
                // not a uri for the new row.
                return uri;
            }
            case SERVERS: {
                db.insertOrThrow("servers", null, values);
                notifyChange(uri);
                return uri;
            }
            case SHIPMENT_MESSAGES: {
                db.insertOrThrow("shipment_messages", null, values);
                notifyChange(uri);
                return CloudContract.ShipmentMessages.buildMessagesByIdUri(values.getAsLong("_id"));
            }
            case UNSENT_SHIPMENT_STREAM_MESSAGES: {
                id = db.insertOrThrow("unsent_shipment_stream_messages", null, values);
                notifyChange(uri);
                Uri insertedUri = CloudContract.UnsentShipmentStreamMessages.buildMessagesByIdUri(id);
                LOGV(TAG, "inserted " + insertedUri);
                return insertedUri;
            }
            case SHIPPERS: {
                db.insertOrThrow("shippers", null, values);
                notifyChange(uri);
                return uri;
            }
            case FUEL_LOGS : {
                db.insertOrThrow("fuel_log", null, values);
                notifyChange(uri);
                return uri;
            }
            default: {
                // Single-row uris, the search uri and unknown uris all end here.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LOGV(TAG,"delete(uri=" + uri + ")");
        int retVal = 0;
        // Deleting the base uri wipes the whole database
        if (CloudContract.BASE_CONTENT_URI.equals(uri)) {
            deleteDatabase();
            notifyChange(uri);
            // A wipe reports 1 whatever the number of rows removed; the other branch reports the
            // count SQLite returns.
            retVal = 1;
        } else {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            final SelectionBuilder builder = buildSimpleSelection(uri);
            // A null builder, for unsent messages with no login, deletes nothing and sends no
            // change notification.
            if (builder == null) {
                return 0;
            }
            retVal =  builder.where(selection, selectionArgs).delete(db);
            // Observers are told even when no row matched.
            notifyChange(uri);
        }
        return retVal;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LOGV(TAG,"update(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Uses the same selection as delete; a null builder returns 0 without touching the
        // database or notifying anyone.
        final SelectionBuilder builder = buildSimpleSelection(uri);
        if (builder == null) {
            return 0;
        }

        int retVal = builder.where(selection, selectionArgs).update(db, values);
        // Observers are notified even when no row changed.
        notifyChange(uri);
        return retVal;
    }

    private void notifyChange(Uri uri) {
        // Passing null as the observer leaves none of the registered observers out.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    // Returns null for unsent-message uris when no user is logged in
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        // A fresh builder on each call, so no conditions carry over between requests.
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        String id;
        String name;
        String query;
        LOGD(TAG, "match = "+match+"; uri = "+uri);
        switch (match) {
            case KINDS: {
                return builder.table("kinds");
            }
            case KIND_ID: {
                id = CloudContract.Kinds.getKindValue(uri);
                return builder.table("kinds")
                        .where("kind_value =?", id);
            }
            case SHORT_DELIVERIES: {
                return builder.table("short_deliveries");
            }
            case DELIVERIES_BY_STATE: {
                id = CloudContract.ShortDeliveries.getState(uri);
                return builder.table("short_deliveries")
                        .where("delivery_state =?", id);
            }
            case SHORT_DELIVERY_ID: {
                // Single short deliveries are matched on the id column, not on _id as the other
                // single-row cases are.
                id = CloudContract.ShortDeliveries.getId(uri);
                return builder.table("short_deliveries")
                        .where("id =?", id);
            }
            case IN_TRANSIT: {
                return builder.table("in_transit_delivery");
            }
            case IN_TRANSIT_ID: {
                id = CloudContract.InTransitDelivery.getId(uri);
                return builder.table("in_transit_delivery")
                        .where("_id =?", id);
            }
            case DELIVERIES: {
                return builder.table("deliveries");
            }
            case DELIVERY_ID: {
                id = CloudContract.Deliveries.getId(uri);
                return builder.table("deliveries")
                        .where("_id =?", id);
            }
            case ACTIVITY_MESSAGES: {
                return builder.table("activity_messages");
            }
            case ACTIVITY_MESSAGE_ID: {
                id = CloudContract.ActivityMessages.getId(uri);
                return builder.table("activity_messages")
                        .where("_id =?", id);
            }
            case DELIVERY_MESSAGES: {
                return builder.table("delivery_messages");
            }
            case DELIVERY_MESSAGE_ID: {
                id = CloudContract.DeliveryMessages.getId(uri);
                return builder.table("delivery_messages")
                        .where("_id =?", id);
            }
            case UNSENT_STATUS_MESSAGES: {
                // Chest is initialised and the stored login read on every request for unsent rows;
                // a missing login returns null, which the callers treat as an empty result.
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                if (query == null) {
                    return null;
                }
                // Listing uris add two conditions: credentials must equal the stored login, and
                // locked must equal the text that Boolean.toString(false) gives, so locked rows
                // drop out of lists.
                return builder.table("unsent_status_messages")
                        .where("credentials=?", query)
                        .where("locked=?", Boolean.toString(false));
            }
            case UNSENT_STATUS_MESSAGE_ID: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                if(query == null)
                    return null;
                id = CloudContract.UnsentStatusMessages.getId(uri);
                // Id uris check credentials but not locked, so a single locked message can still
                // be read, updated or deleted by id.
                return builder.table("unsent_status_messages")
                        .where("_id =?", id)
                        .where("credentials=?", query);
            }

            case UNSENT_ACTIVITY_STREAM_MESSAGES: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                if (query == null) {
                    return null;
                }
                return builder.table("unsent_activity_stream_messages")
                        .where("credentials=?", query)
                        .where("locked=?", Boolean.toString(false));
            }
            case UNSENT_ACTIVITY_STREAM_MESSAGE_ID: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                id = CloudContract.UnsentActivityStreamMessages.getId(uri);
                // A missing id also gives null here, so a uri without a readable id is treated
                // like having no login.
                if (query == null || id == null)
                    return null;

                return builder.table("unsent_activity_stream_messages")
                        .where("_id =?", id)
                        .where("credentials=?", query);
            }
            case UNSENT_DELIVERY_STREAM_MESSAGES: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                if (query == null) {
                    return null;
                }
                return builder.table("unsent_delivery_stream_messages")
                        .where("credentials=?", query)
                        .where("locked=?", Boolean.toString(false));
            }
            case UNSENT_DELIVERY_STREAM_MESSAGE_ID: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                id = CloudContract.UnsentDeliveryStreamMessages.getId(uri);
                if(query == null || id == null)
                    return null;
                return builder.table("unsent_delivery_stream_messages")
                        .where("_id =?", id)
                        .where("credentials=?", query);
            }

            case DELIVERY_STREAM_MESSAGES:{
                id = CloudContract.Deliveries.getId(uri);
                return builder.table("delivery_messages")
                        .where("delivery =?", id);
            }
            case COUNTERS:{
                return builder.table("counters");
            }
            case SERVERS:{
                return builder.table("servers");
            }
            case SERVER_BY_SCOPE_AND_CUS_SERVICE: {
                // The env value is compared with the scope column, and both conditions must be met
                // to match a server.
                String zone = CloudContract.Servers.getZone(uri);
                String env = CloudContract.Servers.getEnv(uri);
                LOGI(TAG,"zone = " + zone + "; env= " +env);
                return builder.table("servers")
                        .where("zone =?", zone)
                        .where("scope =?", env);
            }
            case SHIPMENT_MESSAGES:{
                return builder.table("shipment_messages");
            }
            case SHIPMENT_MESSAGE_ID: {
                id = CloudContract.ShipmentMessages.getId(uri);
                return builder.table("shipment_messages")
                        .where("_id =?", id);
            }
            case UNSENT_SHIPMENT_STREAM_MESSAGES: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                if (query == null) {
                    return null;
                }
                return builder.table("unsent_shipment_stream_messages")
                        .where("credentials=?", query)
                        .where("locked=?", Boolean.toString(false));
            }
            case UNSENT_SHIPMENT_STREAM_MESSAGE_ID: {
                Chest.init(getContext(), "cloud_logistics");
                query = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
                id = CloudContract.UnsentShipmentStreamMessages.getId(uri);
                if(query == null || id == null)
                    return null;
                return builder.table("unsent_shipment_stream_messages")
                        .where("_id =?", id)
                        .where("credentials=?", query);
            }
            case SHIPMENT_STREAM_MESSAGES:{
                // The shipment id from the uri is compared with the delivery column of
                // shipment_messages.
                id = CloudContract.Shipments.getId(uri);
                return builder.table("shipment_messages")
                        .where("delivery =?", id);
            }
            case SHIPPERS:{
                return builder.table("shippers");
            }
            case SHIPPERS_ID: {
                id = CloudContract.Shippers.getId(uri);
                return builder.table("shippers")
                        .where("_id =?", id);
            }
            case SHIPPERS_NAME: {
                name = CloudContract.Shippers.getName(uri);
                return builder.table("shippers")
                        .where("name =?", name);
            }
            case SHIPPERS_FTS: {
                query = CloudContract.Shippers.getQuery(uri);
                // FTS prefix query: the * makes the term match any token that starts with it, e.g.
                // the term ab becomes ab* and matches a name containing the word abbey.
                return builder.table("shippers")
                        .where("name MATCH ?",query+"*");
            }
            case FUEL_LOGS:{
                return builder.table("fuel_log");
            }
            case FUEL_LOGS_ID: {
                id = CloudContract.FuelLogs.getId(uri);
                return builder.table("fuel_log")
                        .where("_id =?", id);
            }
            case FUEL_LOGS_UNSYNC: {
                // Unsynced fuel logs are the rows whose sync column equals "0".
                return builder.table("fuel_log")
                        .where("sync =?", "0");
            }
            default: {
                // The search uri reaches here as well, since only query handles it before calling
                // this method.
                throw new UnsupportedOperationException("Unknown uri for "+match+": " + uri);
            }
        }
    }

    /**
     * The helper is closed before the file is deleted, so no open connection holds it. A new
     * helper is then built so that later calls work on a freshly created database.
     */
    private void deleteDatabase() {
        mOpenHelper.close();
        CloudDatabase.deleteDatabase(getContext());
        mOpenHelper = new CloudDatabase(getContext());
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        LOGV(TAG, "applyBatch(operations=" + operations + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // One transaction spans the whole list.
        db.beginTransaction();
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];

        try {
            for (int i = 0; i < numOperations; i++) {
                ContentProviderOperation operation = operations.get(i);
                ContentProviderResult result = null;
                try {
                    // apply gets the results filled so far, so an operation can refer back to the
                    // id produced by an earlier one in the same batch.
                    result = operation.apply(this, results, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed operation rolls back the whole batch, and the caller is told.
                    throw new OperationApplicationException(e);
                }
                results[i] = result;
            }
            // Reached only when every operation succeeded. endTransaction in the finally block
            // then commits; any exception skips this line and the same call rolls everything back.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
