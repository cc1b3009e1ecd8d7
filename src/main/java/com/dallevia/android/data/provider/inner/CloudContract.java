/*
 * Defines the URIs, MIME types and column names that a content provider under one authority shares
 * with its callers. Each public nested class has a content URI under BASE_CONTENT_URI. Most
 * classes also have builders that append path segments or query parameters, and getters that read
 * those values back by segment index or parameter name. A getter gives a useful result only on the
 * URI shape its matching builder makes. Every class except Shipments takes its column names from a
 * small interface and from BaseColumns, which adds _ID and _COUNT. No mutable state is kept; every
 * value is a constant fixed at class initialisation.
 */
package com.dallevia.android.data.provider.inner;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class CloudContract {

    /**
     * The provider must be registered under this authority. BASE_CONTENT_URI and every content URI
     * below are built from it, so changing it changes all of them.
     */
    public static final String CONTENT_AUTHORITY = "com.dallevia.android.provider";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path segments are package-private. Each value becomes exactly one segment when passed to
     * appendPath.
     */
    static final String PATH_SHIPPERS = "shippers";
    static final String PATH_SERVERS = "servers";
    static final String PATH_KINDS = "kinds";
    static final String PATH_DELIVERY_MESSAGES = "delivery_messages";
    static final String PATH_ACTIVITY_MESSAGES = "activity_messages";
    static final String PATH_SHIPMENT_MESSAGES = "shipment_messages";
    /**
     * The deliveries path is the singular "delivery", so Deliveries.CONTENT_URI ends in /delivery.
     */
    static final String PATH_DELIVERIES = "delivery";
    static final String PATH_IN_TRANSIT = "in_transit";
    static final String PATH_SHORT_DELIVERIES = "short_deliveries";
    /**
     * This is the first segment of the state URIs built in ShortDeliveries; those URIs do not sit
     * under short_deliveries.
     */
    static final String PATH_DELIVERIES_STATE = "state";
    static final String PATH_SHIPMENTS = "shipments";
    static final String PATH_FUEL_LOG = "fuel_log";
    static final String PATH_COUNTERS = "counters";
    /**
     * This is the leading segment of every Unsent* URI and also the trailing segment of
     * Deliveries.buildUnsentMessagesUri.
     */
    static final String PATH_UNSENT = "unsent";

    /**
     * This value equals PATH_UNSENT, and the three stream paths below equal the top-level message
     * paths. So unsent/delivery_messages differs from delivery_messages only by its leading
     * segment.
     */
    static final String PATH_UNSENT_MESSAGES = "unsent";
    static final String PATH_UNSENT_STATUS_MESSAGES = "status_messages";
    static final String PATH_UNSENT_DELIVERY_STREAM_MESSAGES = "delivery_messages";
    static final String PATH_UNSENT_ACTIVITY_STREAM_MESSAGES = "activity_messages";
    static final String PATH_UNSENT_SHIPMENT_STREAM_MESSAGES = "shipment_messages";

    /**
     * These parameter names are written by Servers.buildServersBy and read by the Servers getters;
     * they go in the query string, not the path.
     */
    static final String QUERY_ENV = "env";
    static final String QUERY_ZONE = "zone";
    static final String QUERY_CUSTOMER_SERVICE = "customer_service";

    /**
     * PATH_SPECIAL marks the shipper-by-name and server-lookup URIs; PATH_FTS is the first segment
     * of the shipper search URI.
     */
    static final String PATH_SPECIAL = "special";
    static final String PATH_FTS = "fts";

    public static class Counters implements CountersColumns, BaseColumns {

        /**
         * Counters has only a content URI and MIME types; it offers no builders or getters.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_COUNTERS).build();
        /**
         * Gives vnd.android.cursor.dir/vnd.dallevia.counters. The item type differs only in
         * its cursor.item prefix.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_COUNTERS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_COUNTERS;

    }

    public static class Shippers implements ShipperColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SHIPPERS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_SHIPPERS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_SHIPPERS;

        /**
         * Name north gives shippers/special/north. appendPath encodes the name, so a slash or
         * space in it stays inside one segment, and getName returns it decoded.
         */
        public static Uri buildShippersUri(String name) {
            return CONTENT_URI.buildUpon().appendPath(PATH_SPECIAL).appendPath(name).build();
        }

        /**
         * Starts from the base URI, not CONTENT_URI, so finder x gives fts/shippers/x, and
         * getQuery reads x back from index 2.
         */
        public static Uri buildShippersFTSUri(String finder) {
            return CloudContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH_FTS).appendPath(PATH_SHIPPERS).appendPath(finder).build();
        }

        /**
         * Reads the second path segment, which is 42 for shippers/42; on a URI from
         * buildShippersUri it returns special. It throws IndexOutOfBoundsException when the URI
         * has fewer than two segments.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 holds the name in shippers/special/<name>. getQuery reads the same index, so the
         * two differ only in which URI shape they are meant for.
         */
        public static String getName(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static String getQuery(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static class Servers implements ServersColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SERVERS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_SERVERS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_SERVERS;

        /**
         * Appends the parameters in the order zone, env, customer service, not in argument order.
         * For env a, zone b and service c the result is
         * servers/special?zone=b&env=a&customer_service=c. The getters look parameters up by name,
         * so the order does not affect them.
         */
        public static Uri buildServersBy(String env, String zone, String customerService) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_SPECIAL)
                    .appendQueryParameter(QUERY_ZONE, zone)
                    .appendQueryParameter(QUERY_ENV, env)
                    .appendQueryParameter(QUERY_CUSTOMER_SERVICE, customerService).build();
        }

        /**
         * Returns the decoded first value of the zone parameter, or null when the URI has none;
         * the other two getters behave the same way.
         */
        public static String getZone(Uri uri) {
            return uri.getQueryParameter(QUERY_ZONE);
        }

        public static String getEnv(Uri uri) {
            return uri.getQueryParameter(QUERY_ENV);
        }

        public static String getCustomerService(Uri uri) {
            return uri.getQueryParameter(QUERY_CUSTOMER_SERVICE);
        }
    }

    public static class Kinds implements KindsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_KINDS).build();
        /**
         * The Kinds MIME types use the singular kind rather than the kinds path segment.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.kind";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.kind";

        /**
         * Builds kinds/<kindValue>; getKindValue reads that value back from segment index 1.
         */
        public static Uri buildKindsUri(String kindValue) {
            return CONTENT_URI.buildUpon().appendPath(kindValue).build();
        }

        public static String getKindValue(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Through DummyDeliveryMessagesColumns it gets both DELIVERY and the inherited
     * ACTIVITY_MESSAGE, the same columns as DeliveryMessages.
     */
    public static class ShipmentMessages implements DummyDeliveryMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SHIPMENT_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_SHIPMENT_MESSAGES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_SHIPMENT_MESSAGES;

        /**
         * String.valueOf on a boxed Long gives its decimal digits, so id 5 yields
         * shipment_messages/5; a null argument yields the segment null.
         */
        public static Uri buildMessagesByIdUri(Long shipmentId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(shipmentId)).build();
        }

        /**
         * Segment 1 is the id appended by buildMessagesByIdUri, returned as a string, not a
         * number.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Has the same columns as ShipmentMessages; only the path and the MIME types tell the two
     * apart.
     */
    public static class DeliveryMessages implements DummyDeliveryMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DELIVERY_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_DELIVERY_MESSAGES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_DELIVERY_MESSAGES;

        public static Uri buildMessagesByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Implements only DummyActivityMessagesColumns, so it lacks the DELIVERY column that the two
     * classes above have.
     */
    public static class ActivityMessages implements DummyActivityMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ACTIVITY_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.activity_message";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.activity_message";

        public static Uri buildMessagesByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class Deliveries implements DummyDeliveriesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DELIVERIES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_DELIVERIES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_DELIVERIES;

        public static Uri buildDeliveryByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }

        /**
         * All three Deliveries builders put the delivery id at index 1, so getId returns 7 for
         * delivery/7, delivery/7/delivery_messages and delivery/7/unsent alike.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Nests the messages under one delivery: id 7 gives delivery/7/delivery_messages.
         * DeliveryMessages.buildMessagesByIdUri instead gives delivery_messages/7.
         */
        public static Uri buildDeliveryStreamUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).appendPath(PATH_DELIVERY_MESSAGES).build();
        }

        /**
         * Takes a primitive long, so unlike the Long builders it cannot receive null; id 7 gives
         * delivery/7/unsent.
         */
        public static Uri buildUnsentMessagesUri(long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).appendPath(PATH_UNSENT).build();
        }
    }

    /**
     * Also implements BaseColumns, so it has both _ID (value _id) and DELIVERY_ID (value id),
     * which are separate column names.
     */
    public static class ShortDeliveries implements DummyShortDeliveryColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SHORT_DELIVERIES).build();
        /**
         * These MIME types name deliveries_by_state, not the short_deliveries path.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.deliveries_by_state";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.deliveries_by_state";


        public static Uri buildDeliveryByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }

        /**
         * Built on the base URI, not CONTENT_URI: state s gives state/s, with no short_deliveries
         * segment.
         */
        public static Uri buildDeliveriesByStateUri(String state) {
            return BASE_CONTENT_URI.buildUpon().appendPath(PATH_DELIVERIES_STATE).appendPath(state).build();
        }

        /**
         * Reads index 1, which is the state in state/<state>. getId reads the same index from
         * short_deliveries/<id>, so each getter must be given its own URI shape.
         */
        public static String getState(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Its DELIVERY_FULL_MODEL holds the same string as the one in DummyDeliveriesColumns.
     */
    public static class InTransitDelivery implements DummyInTransitDeliveryColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_IN_TRANSIT).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_IN_TRANSIT;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_IN_TRANSIT;

        /**
         * Id 4 gives in_transit/4, and getId reads 4 back from index 1.
         */
        public static Uri buildInTransitByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Defines no MIME types and implements no column interface; it only builds per-shipment
     * message-stream URIs and reads their id.
     */
    public static class Shipments {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SHIPMENTS).build();

        /**
         * Shipment id 3 gives shipments/3/shipment_messages, so getId finds 3 at index 1.
         */
        public static Uri buildShipmentStreamUri(Long shipmentId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(shipmentId)).appendPath(PATH_SHIPMENT_MESSAGES).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Has no builder; getId expects a URI of the form fuel_log/<id> and returns the id as a
     * string.
     */
    public static class FuelLogs implements FuelLogColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FUEL_LOG).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_FUEL_LOG;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_FUEL_LOG;


        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class UnsentStatusMessages implements StatusMessagesColumns, BaseColumns {

        /**
         * The content URI has two segments, unsent/status_messages, so an id appended after them
         * sits at index 2. That is why getId here and in the other Unsent* classes reads index 2,
         * not 1.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_UNSENT).appendPath(PATH_UNSENT_STATUS_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia." + PATH_UNSENT_STATUS_MESSAGES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia." + PATH_UNSENT_STATUS_MESSAGES;

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Id 9 gives unsent/status_messages/9.
         */
        public static Uri buildMessagesByIdUri(Long deliveryId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(deliveryId)).build();
        }
    }

    public static class UnsentActivityStreamMessages implements ActivityStreamMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_UNSENT).appendPath(PATH_UNSENT_ACTIVITY_STREAM_MESSAGES).build();
        /**
         * Shares the stream_messages MIME types with UnsentDeliveryStreamMessages, so the MIME
         * type alone does not show which of the two a URI names.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.stream_messages";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.stream_messages";

        public static Uri buildMessagesByIdUri(Long messageId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(messageId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static class UnsentDeliveryStreamMessages implements DeliveryStreamMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_UNSENT).appendPath(PATH_UNSENT_DELIVERY_STREAM_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.stream_messages";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.stream_messages";

        public static Uri buildMessagesByIdUri(Long messageId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(messageId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Uses DeliveryStreamMessagesColumns, so its rows carry a DELIVERY column just like the
     * delivery stream; only its MIME types name shipment_stream_messages.
     */
    public static class UnsentShipmentStreamMessages implements DeliveryStreamMessagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_UNSENT).appendPath(PATH_UNSENT_SHIPMENT_STREAM_MESSAGES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.dallevia.shipment_stream_messages";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.dallevia.shipment_stream_messages";

        public static Uri buildMessagesByIdUri(Long messageId) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(messageId)).build();
        }

        public static String getId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    interface ShipperColumns {
        String NAME = "name";
        String URL = "url";
    }

    interface ServersColumns {
        String ZONE = "zone";
        String SCOPE = "scope";
        String HOST_NAME = "host_name";
    }

    interface KindsColumns {
        String KIND_VALUE = "kind_value";
        /**
         * KIND_TITLE's value is kind_name, not kind_title; CountersColumns.COUNTERS uses the same
         * string.
         */
        String KIND_TITLE = "kind_name";
    }

    interface DummyActivityMessagesColumns {
        String ACTIVITY_MESSAGE = "activity_message";
    }

    /**
     * Extending DummyActivityMessagesColumns gives implementers ACTIVITY_MESSAGE as well as
     * DELIVERY.
     */
    interface DummyDeliveryMessagesColumns extends DummyActivityMessagesColumns {
        String DELIVERY = "delivery";
    }

    interface DummyDeliveriesColumns {
        String DELIVERY_FULL_MODEL = "delivery_full_model";
    }

    interface DummyInTransitDeliveryColumns {
        String DELIVERY_FULL_MODEL = "delivery_full_model";
        String DELIVERY_SHORT_MODEL = "delivery_short_model";
    }


    interface DummyShortDeliveryColumns {
        /**
         * The value id names a column separate from BaseColumns._ID, whose value is _id.
         */
        String DELIVERY_ID = "id";
        String DELIVERY_STATE = "delivery_state";
        String DELIVERY_SHORT = "delivery_short_list";
    }

    interface CountersColumns {
        String COUNTERS = "kind_name";
    }

    interface FuelLogColumns {
        String KIND = "kind";
        String KIND_TEXT = "kind_text";
        String LEVEL = "level";
        String LOGGED_AT = "logged_at";
        String CREATED_AT = "created_at";
        String SYNC = "sync";
    }

    /**
     * The three unsent-message column sets share LOCKED and CREDENTIALS; status rows hold
     * STATUS_MESSAGE, while stream rows hold STREAM_MESSAGE.
     */
    interface StatusMessagesColumns {
        String DELIVERY = "delivery";
        String STATUS_MESSAGE = "status_message";
        String LOCKED = "locked";
        String CREDENTIALS = "credentials";
    }

    interface DeliveryStreamMessagesColumns {
        String DELIVERY = "delivery";
        String STREAM_MESSAGE = "stream_message";
        String LOCKED = "locked";
        String CREDENTIALS = "credentials";
    }

    /**
     * Unlike DeliveryStreamMessagesColumns, it has no DELIVERY column.
     */
    interface ActivityStreamMessagesColumns {
        String STREAM_MESSAGE = "stream_message";
        String LOCKED = "locked";
        String CREDENTIALS = "credentials";
    }
}
