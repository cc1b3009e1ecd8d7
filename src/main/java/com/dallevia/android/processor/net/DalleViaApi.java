/*
 * Exposes each server call of the app as a static method that builds one request object from the
 * net.methods package, runs perform(context) and returns its String result, with JustThrowable and
 * NetworkConnectionException passed on to the caller. Request data takes one of three forms: JSON
 * text made by a fresh JsonHandler, a String map handed to CloudGet, or a map of multipart bodies
 * filled by the private helpers putStringBody, putAttachments and putLocationAttributes. The class
 * keeps no mutable state. Its only shared data are the log tag and the constant strings given to
 * the request constructors, so calls may run in any order and from any thread the request classes
 * allow.
 */
package com.dallevia.android.processor.net;

import android.content.Context;

import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.LoginModel;
import com.dallevia.android.data.model.carrier.StatusMessageRequestModel;
import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.data.model.carrier.ifaces.ContainsAttachable;
import com.dallevia.android.data.model.carrier.ifaces.ContainsLocation;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.methods.CloudDelete;
import com.dallevia.android.processor.net.methods.CloudGet;
import com.dallevia.android.processor.net.methods.CloudMultipartPost;
import com.dallevia.android.processor.net.methods.CloudMultipartPut;
import com.dallevia.android.processor.net.methods.CloudPost;
import com.dallevia.android.processor.net.methods.CloudPut;
import com.dallevia.android.processor.net.methods.HttpMethod;
import com.dallevia.android.utils.LogUtils;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 *  Represents main entry to communicate w/ server
 *
 */
public class DalleViaApi {

    /**
     * Log tag used by the image-pickup call and by putLocationAttributes.
     */
    private static final String TAG = LogUtils.makeLogTag(DalleViaApi.class);

    private static final String SUFX_V1 = "v1";
    /**
     * Constant strings passed as the trailing arguments of the request constructors, in call
     * order; for example acceptDeliveryById(ctx, 42) passes deliveries, "42", accept.
     */
    private static final String SUFX_SESSIONS = "sessions";
    private static final String SUFX_CURRENT = "current";
    private static final String SUFX_DELIVERIES = "deliveries";
    private static final String SUFX_START = "start";
    private static final String SUFX_REJECT = "reject";
    private static final String SUFX_ACCEPT = "accept";
    private static final String SUFX_STATUS_MESSAGES = "status_messages";
    private static final String SUFX_LEG = "legs";
    private static final String SUFX_PICKUP = "pickup";
    private static final String SUFX_DROPOFF = "dropoff";
    private static final String SUFX_INPUT_ODOMETER = "input_odometer";
    private static final String SUFX_DRIVER_ENTRY_UPDATE = "driver_entry_update";
    private static final String SUFX_ACTIVITY_ITEMS = "activity_items";
    private static final String SUFX_SHIPMENTS = "shipments";
    private static final String SUFX_FIND = "find";
    /**
     * Unlike the other constants, these two include a .json extension; getMessageKinds and
     * updateAvailableServers use them as their only trailing argument.
     */
    private static final String SUFX_KINDS = "kinds.json";
    private static final String SUFX_SERVERS = "available-servers.json";
    private static final String SUFX_SHIPPERS = "shippers";
    private static final String SUFX_FUEL_LOGS = "fuel_logs";

    public static String login(final Context context, final LoginModel model)
            throws JustThrowable, NetworkConnectionException {
        // A new handler is made on every call, so no serializer state is shared between requests.
        final JsonHandler<LoginModel> jsonHandler = new JsonHandler<>();
        final String jsonModel = jsonHandler.toJsonString(model);
        final HttpMethod method = new CloudPost(true, jsonModel, SUFX_SESSIONS);
        return method.perform(context);
    }

    public static String logout(final Context context) throws JustThrowable, NetworkConnectionException {
        // No body is sent; the request is identified only by the sessions and current segments.
        final HttpMethod method = new CloudDelete(null, SUFX_SESSIONS, SUFX_CURRENT);
        return method.perform(context);
    }


    public static String getHomePageCounters(final Context context) throws JustThrowable, NetworkConnectionException {
        // The cast makes the varargs array itself null, not a one-element array holding null, so
        // no trailing segment at all is passed.
        final HttpMethod method = new CloudGet(null, (String[]) null);
        return method.perform(context);
    }

    public static String getAllDeliveries(final Context context) throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudGet(null, SUFX_DELIVERIES);
        return method.perform(context);
    }

    public static String getDeliveryByState(final Context context, final String state) throws JustThrowable, NetworkConnectionException {
        // A null state is stored as a null map value, since HashMap allows it; how that value is
        // sent depends on CloudGet.
        final Map<String, String> params = new HashMap<>();
        params.put("state", state);
        final HttpMethod method = new CloudGet(params, SUFX_DELIVERIES);
        return method.perform(context);
    }

    public static String getDeliveryById(final Context context, final long id)
            throws JustThrowable, NetworkConnectionException {
        // The id is turned into decimal text, so id 42 becomes the segment "42".
        final HttpMethod method = new CloudGet(null, SUFX_DELIVERIES, String.valueOf(id));
        return method.perform(context);
    }


    public static String acceptDeliveryById(final Context context, final long id)
            throws JustThrowable, NetworkConnectionException {
        // Accept and reject differ only in their last segment and send no body.
        final HttpMethod method = new CloudPut(null, SUFX_DELIVERIES, String.valueOf(id), SUFX_ACCEPT);
        return method.perform(context);
    }

    public static String rejectDeliveryById(final Context context, final long id)
            throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudPut(null, SUFX_DELIVERIES, String.valueOf(id), SUFX_REJECT);
        return method.perform(context);
    }

    public static String startDeliveryById(final Context context, final String driverManualReportString, final long id)
            throws JustThrowable, NetworkConnectionException {

        // The body is passed through as given; the caller must already have serialized the manual
        // report, unlike the odometer calls that serialize with JsonHandler here.
        final HttpMethod method = new CloudPut(driverManualReportString, SUFX_DELIVERIES, String.valueOf(id), SUFX_START);
        return method.perform(context);
    }

    public static String pickupItemFromStop(final Context context, final long stopId)
            throws JustThrowable, NetworkConnectionException {
        // Without an image this overload sends no body, while the overload below sends the image
        // as a multipart PUT to the same segments.
        final HttpMethod method = new CloudPut(null, SUFX_LEG, String.valueOf(stopId), SUFX_PICKUP);
        return method.perform(context);
    }

    public static String pickupItemFromStop(final Context context, final long stopId, final ImageModel imageModel)
            throws JustThrowable, NetworkConnectionException {
        // getCachedFileUri is called with no null check, so a null imageModel throws
        // NullPointerException before any request is made.
        LogUtils.LOGI(TAG, "pickupItemFromStop " + imageModel.getCachedFileUri());
        // The cached file is sent under the part name document_url.
        final HttpMethod method = new CloudMultipartPut(imageModel.getCachedFileUri(),
                "document_url", SUFX_LEG, String.valueOf(stopId), SUFX_PICKUP);
        return method.perform(context);
    }

    public static String dropoffItemAtStop(final Context context, final long stopId)
            throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudPut(null, SUFX_LEG, String.valueOf(stopId), SUFX_DROPOFF);
        return method.perform(context);
    }

    public static String postOdometerStartValue(final Context context, final long deliveryId, final DeliveryDriverInfo deliveryDriverInfo)
            throws JustThrowable, NetworkConnectionException {
        final JsonHandler<DeliveryDriverInfo> infoJsonHandler = new JsonHandler<>();
        // The driver info is serialized to JSON and sent to the input_odometer segment of the
        // given delivery.
        final HttpMethod method = new CloudPut(infoJsonHandler.toJsonString(deliveryDriverInfo),
                SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_INPUT_ODOMETER);
        return method.perform(context);
    }

    public static String postOdometerStopValue(final Context context, final long deliveryId, final DeliveryDriverInfo deliveryDriverInfo)
            throws JustThrowable, NetworkConnectionException {
        final JsonHandler<DeliveryDriverInfo> infoJsonHandler = new JsonHandler<>();
        // Builds the same request as postOdometerStartValue: the same body serializer, segments
        // and verb.
        final HttpMethod method = new CloudPut(infoJsonHandler.toJsonString(deliveryDriverInfo),
                SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_INPUT_ODOMETER);
        return method.perform(context);
    }

    public static String postDeliveryDriverInfoValue(final Context context, final long deliveryId,
                                                     final DeliveryDriverInfo deliveryDriverInfo)
            throws JustThrowable, NetworkConnectionException {
        final JsonHandler<DeliveryDriverInfo> infoJsonHandler = new JsonHandler<>();
        // Same JSON body as the odometer calls, but sent to the driver_entry_update segment.
        final HttpMethod method = new CloudPut(infoJsonHandler.toJsonString(deliveryDriverInfo),
                SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_DRIVER_ENTRY_UPDATE);
        return method.perform(context);
    }

    public static String dropoffItemAtStop(final Context context, final long stopId,
                                           final ImageModel imageModel, final DriverManualReport driverManualReport)
            throws JustThrowable, NetworkConnectionException {
        // The concrete type is kept here, not HttpMethod, because setJsonPart is called on it
        // below.
        final CloudMultipartPut method = new CloudMultipartPut(imageModel.getCachedFileUri(),
                "document_url", SUFX_LEG, String.valueOf(stopId), SUFX_DROPOFF);
        // With a null report only the image is sent; otherwise odometer is always added and fuel
        // and cost only when non-null, so a report with fuel null yields just the odometer and
        // cost keys.
        if (driverManualReport != null) {
            final Map<String, String> body = new HashMap<>();
            body.put("driver_manual_report[odometer]", String.valueOf(driverManualReport.getOdometer()));
            if (driverManualReport.getFuel() != null) {
                body.put("driver_manual_report[fuel]", String.valueOf(driverManualReport.getFuel()));
            }
            if (driverManualReport.getCost() != null) {
                body.put("driver_manual_report[cost]", String.valueOf(driverManualReport.getCost()));
            }
            // The map is given to the request only after all its entries are in place.
            method.setJsonPart(body);
        }
        return method.perform(context);
    }

    /*
        Get all status messages for the incoming delivery.
     */
    public static String getDeliveryStatusMessages(final Context context, final long deliveryId)
            throws JustThrowable, NetworkConnectionException {
        // Needs no body; the delivery id picks which messages are returned.
        final HttpMethod method = new CloudGet(null, SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_STATUS_MESSAGES);
        return method.perform(context);
    }

    public static String getDeliveryStreamMessages(final Context context, final long deliveryId)
            throws JustThrowable, NetworkConnectionException {
        // Deliveries, shipments and the general stream all read the activity_items segment; only
        // the leading segments differ.
        final HttpMethod method = new CloudGet(null, SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    public static String getShipmentStreamMessages(final Context context, final long shipmentId)
            throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudGet(null, SUFX_SHIPMENTS, String.valueOf(shipmentId), SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    public static String getActivityStreamMessages(final Context context)
            throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudGet(null, SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    public static String getMessageKinds(final Context context)
            throws JustThrowable, NetworkConnectionException {
        final HttpMethod method = new CloudGet(null, SUFX_KINDS);
        return method.perform(context);
    }

    public static String createStatusMessage(final Context context, final StatusMessageRequestModel statusMessageModel,
                                             final long deliveryId)
            throws JustThrowable, NetworkConnectionException {
        // Parts are keyed by form field name, so a repeated name would replace the earlier body;
        // HashMap also keeps no insertion order.
        final Map<String, AbstractContentBody> parts = new HashMap<>();

        // Null kind or timestamp values are skipped by putStringBody, so those fields are simply
        // missing from the form.
        putStringBody("status_message[kind]", statusMessageModel.getKind(), parts);
        putStringBody("status_message[status_timestamp]", statusMessageModel.getStatusTimestamp(), parts);
        // The model is passed as both ContainsAttachable and ContainsLocation, so
        // StatusMessageRequestModel must implement both.
        putAttachments("status_message", statusMessageModel, parts);
        putLocationAttributes("status_message", statusMessageModel, parts);

        final HttpMethod method = new CloudMultipartPost(parts, SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_STATUS_MESSAGES);
        return method.perform(context);
    }

    public static String createDeliveryStreamMessage(final Context context, final StreamMessageRequestModel streamMessageModel,
                                                     final long deliveryId)
            throws JustThrowable, NetworkConnectionException {
        final Map<String, AbstractContentBody> parts = new HashMap<>();

        // Uses the activity_item root, so fields become activity_item[text] and
        // activity_item[attachments_attributes][i][file].
        putStringBody("activity_item[text]", streamMessageModel.getText(), parts);
        putAttachments("activity_item", streamMessageModel, parts);
        putLocationAttributes("activity_item", streamMessageModel, parts);

        final HttpMethod method = new CloudMultipartPost(parts, SUFX_DELIVERIES, String.valueOf(deliveryId), SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    public static String createShipmentStreamMessage(final Context context, final StreamMessageRequestModel streamMessageModel,
                                                     final long shipmentId)
            throws JustThrowable, NetworkConnectionException {
        final Map<String, AbstractContentBody> parts = new HashMap<>();

        // Only the text is sent here; no attachments or location parts are added for shipment
        // messages.
        putStringBody("activity_item[text]", streamMessageModel.getText(), parts);

        final HttpMethod method = new CloudMultipartPost(parts, SUFX_SHIPMENTS, String.valueOf(shipmentId), SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    public static String createActivityStreamMessage(final Context context, final StreamMessageRequestModel streamMessageModel)
            throws JustThrowable, NetworkConnectionException {
        final Map<String, AbstractContentBody> parts = new HashMap<>();

        // Same parts as the delivery stream message; only the segments differ, with no id.
        putStringBody("activity_item[text]", streamMessageModel.getText(), parts);
        putAttachments("activity_item", streamMessageModel, parts);
        putLocationAttributes("activity_item", streamMessageModel, parts);

        final HttpMethod method = new CloudMultipartPost(parts, SUFX_ACTIVITY_ITEMS);
        return method.perform(context);
    }

    private static void putAttachments(final String rootObjectName,
                                       final ContainsAttachable containsAttachable,
                                       final Map<String, AbstractContentBody> parts) {
        // The list must be non-null because size() is called on it; an empty list adds no parts.
        final List<ImageModel> imageModelList = containsAttachable.getAttachments();
        // The index i is put into each key, so two images yield [attachments_attributes][0][file]
        // and [attachments_attributes][1][file].
        for (int i = 0; i < imageModelList.size(); i++) {
            final ImageModel imageModel = imageModelList.get(i);
            final String fileUri = imageModel.getCachedFileUri();
            // The MIME type is guessed from the file name's extension (for example photo.jpg gives
            // image/jpeg), binary data when the extension is unknown. The full cached path is also
            // sent as the part's file name.
            final String mimeType = URLConnection.guessContentTypeFromName(fileUri);
            final FileBody imageBody = new FileBody(new File(fileUri),
                    mimeType != null ? ContentType.create(mimeType) : ContentType.DEFAULT_BINARY,
                    fileUri);
            parts.put(rootObjectName + "[attachments_attributes][" + i + "][file]", imageBody);
        }
    }

    private static void putLocationAttributes(final String rootObjectName,
                                              final ContainsLocation containsLocation,
                                              final Map<String, AbstractContentBody> parts) {
        LogUtils.LOGD(TAG, "put location attrs " + containsLocation);
        // When the model has no location, no location parts are added and the success log is not
        // written.
        final DirectionModel locationAttributes = containsLocation.getLocationAttributes();
        if (locationAttributes != null) {
            // Longitude comes first in this combined value: lng -73.5 and lat 40.7 give "-73.5,
            // 40.7"; lat and lng are also sent as separate fields below.
            putStringBody(rootObjectName + "[location_attributes[lng_lat]]]",
                    locationAttributes.getLng() + ", " + locationAttributes.getLat(), parts);
            putStringBody(rootObjectName + "[location_attributes[city]]]", locationAttributes.getCity(), parts);
            putStringBody(rootObjectName + "[location_attributes[state]]]", locationAttributes.getState(), parts);
            putStringBody(rootObjectName + "[location_attributes[country]]]", locationAttributes.getCountry(), parts);
            putStringBody(rootObjectName + "[location_attributes[zip]]]", locationAttributes.getZip(), parts);
            putStringBody(rootObjectName + "[location_attributes[phone_number]]]", locationAttributes.getPhoneNumber(), parts);
            // String.valueOf turns the coordinates into text, so these fields are never skipped by
            // the null check, unlike the String fields around them.
            putStringBody(rootObjectName + "[location_attributes[lat]]]", String.valueOf(locationAttributes.getLat()), parts);
            putStringBody(rootObjectName + "[location_attributes[lng]]]", String.valueOf(locationAttributes.getLng()), parts);
            putStringBody(rootObjectName + "[location_attributes[code]]]", locationAttributes.getCode(), parts);
            putStringBody(rootObjectName + "[location_attributes[name]]]", locationAttributes.getName(), parts);
            putStringBody(rootObjectName + "[location_attributes[raw_line_1]]]", locationAttributes.getRawLine1(), parts);
            putStringBody(rootObjectName + "[location_attributes[raw_line_2]]]", locationAttributes.getRawLine2(), parts);
            putStringBody(rootObjectName + "[location_attributes[raw_line_3]]]", locationAttributes.getRawLine3(), parts);

            LogUtils.LOGD(TAG, "put location attrs success");
        }
    }

    private static void putStringBody(final String partName, final String partValue,
                                      final Map<String, AbstractContentBody> parts) {
        // Null values are dropped rather than sent, but an empty string is still sent as a part.
        if (partValue != null) {
            // Text is encoded with the device's default charset, and that charset is named in the
            // part's content type.
            final StringBody stringBody = new StringBody(partValue,
                    ContentType.create("text/plain", Charset.defaultCharset()));
            parts.put(partName, stringBody);
        }
    }

    public static String updateAvailableServers(final Context context)
            throws JustThrowable, NetworkConnectionException {
        // Apart from the file-style segment, this call differs from the other GETs only by the
        // extra true argument given to CloudGet.
        final HttpMethod method = new CloudGet(null, true, SUFX_SERVERS);
        return method.perform(context);
    }

    public static String updateAvailableShippers(final Context context)
            throws JustThrowable, NetworkConnectionException {
        // Sends no query parameters, only the shippers segment.
        final HttpMethod method = new CloudGet(null, SUFX_SHIPPERS);
        return method.perform(context);
    }

    public static String getFuelLog(final Context context)
            throws JustThrowable, NetworkConnectionException {
        // Like the other list calls, it returns the raw response text and leaves parsing to the
        // caller.
        final HttpMethod method = new CloudGet(null, SUFX_FUEL_LOGS);
        return method.perform(context);
    }

    // search delivery for customer
    public static String getCustomerDeliveryByTrackingId(final Context context, final String trId)
            throws JustThrowable, NetworkConnectionException {
        // The tracking id is sent as the human_identifier query value to the shipments and find
        // segments.
        final Map<String, String> query = new HashMap<>();
        query.put("human_identifier", trId);

        final HttpMethod method = new CloudGet(query, SUFX_SHIPMENTS, SUFX_FIND);
        return method.perform(context);
    }
}
