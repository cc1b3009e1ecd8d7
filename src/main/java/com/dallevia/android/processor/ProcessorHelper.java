/*
 * Turns app-level requests into operation objects and passes each one, with a request id and an
 * Observer, to a new Processor. The requests cover login, delivery lists and state changes,
 * pickups and drop-offs, stream and status messages, location logging, and odometer and fuel data.
 * Most actions come in pairs: the form without an id takes one from Processor.getId(), calls the
 * matching form that takes an id, and returns that id, while the id-taking form builds the
 * operation and calls performOperation. A shared instance is created by init() and read through
 * getInstance(), and the only instance state is the application Context handed to every operation.
 * Status and stream messages that start from an Android Address first go through
 * createLocationAttributesFromAddress to become a DirectionModel.
 */
package com.dallevia.android.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;

import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.data.model.carrier.CountersModel;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.DropoffModel;
import com.dallevia.android.data.model.carrier.FuelLogItem;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.Kind;
import com.dallevia.android.data.model.carrier.PickupModel;
import com.dallevia.android.data.model.carrier.StatusMessageRequestModel;
import com.dallevia.android.data.model.carrier.StatusMessagesListModel;
import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryState;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.processor.operations.AcceptDeliveryByIdOperation;
import com.dallevia.android.processor.operations.CreateActivityStreamMessageOperation;
import com.dallevia.android.processor.operations.CreateDeliveryStreamMessageOperation;
import com.dallevia.android.processor.operations.CreateShipmentStreamMessageOperation;
import com.dallevia.android.processor.operations.CreateStatusMessageOperation;
import com.dallevia.android.processor.operations.DropOffItemAtStopOperation;
import com.dallevia.android.processor.operations.GetActivityStreamOperation;
import com.dallevia.android.processor.operations.GetAllDeliveriesOperation;
import com.dallevia.android.processor.operations.GetCustomerDeliveryOperation;
import com.dallevia.android.processor.operations.GetDeliveriesByStateOperation;
import com.dallevia.android.processor.operations.GetDeliveryByIdOperation;
import com.dallevia.android.processor.operations.GetDeliveryStatusMessagesOperation;
import com.dallevia.android.processor.operations.GetDeliveryStreamOperation;
import com.dallevia.android.processor.operations.GetFuelLogOperation;
import com.dallevia.android.processor.operations.GetHomePageCountersOperation;
import com.dallevia.android.processor.operations.GetInTransitDeliveriesOperation;
import com.dallevia.android.processor.operations.GetLocationAddressOperation;
import com.dallevia.android.processor.operations.GetMessageKindsOperation;
import com.dallevia.android.processor.operations.GetShipmentStreamOperation;
import com.dallevia.android.processor.operations.LoginOperation;
import com.dallevia.android.processor.operations.LogoutOperation;
import com.dallevia.android.processor.operations.PersistProofImageOperation;
import com.dallevia.android.processor.operations.PickupItemFromStopOperation;
import com.dallevia.android.processor.operations.PostDeliveryDriverInfo;
import com.dallevia.android.processor.operations.PostOdometerStartValue;
import com.dallevia.android.processor.operations.PostOdometerStopValue;
import com.dallevia.android.processor.operations.RejectDeliveryByIdOperation;
import com.dallevia.android.processor.operations.SendActivityStreamMessageOperation;
import com.dallevia.android.processor.operations.SendDeliveryStreamMessageOperation;
import com.dallevia.android.processor.operations.SendStatusMessageOperation;
import com.dallevia.android.processor.operations.StartDeliveryByIdOperation;
import com.dallevia.android.processor.operations.UpdateAvailableShippersOperation;
import com.dallevia.android.processor.operations.UpdateCarrierServersOperation;
import com.dallevia.android.processor.operations.WriteLocationGPSLogOperation;
import com.dallevia.android.processor.operations.WriteLocationLogOperation;
import com.dallevia.android.utils.DateUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observer;

/**
 * Each call builds a fresh Processor typed to that operation's result, so no Processor object is
 * reused between requests made through this class.
 */
public class ProcessorHelper {

    /**
     * Always an application context, because both init() and the constructor call
     * getApplicationContext(); every operation created below receives this same context.
     */
    private final Context mContext;

    /**
     * Assigned only by init(); it is null until init() runs, and a later init() replaces it with a
     * new instance.
     */
    private static ProcessorHelper sInstance;


    /**
     * Must run before getInstance(); context must be non-null because getApplicationContext() is
     * called on it directly.
     */
    public static void init(Context context) {
        sInstance = new ProcessorHelper(context.getApplicationContext());
    }

    /**
     * Throws IllegalStateException instead of returning null when init() has not run yet, so a
     * missing initialisation shows up at the first use.
     */
    public static ProcessorHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You should call init() method first!");
        }

        return sInstance;
    }

    /**
     * Public, so callers can also build their own instance; such an instance is independent of
     * sInstance and is not returned by getInstance().
     */
    public ProcessorHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Shows the pattern used by the id-less overloads below: take a fresh id from Processor, run
     * the id-taking overload with it, and return that same id to the caller.
     */
    public long login(String login, String password, Observer<AuthModel> observer) {
        final long id = Processor.getId();
        login(login, password, id, observer);
        return id;
    }

    /**
     * The id is passed to performOperation unchanged, so with this overload the caller chooses
     * which id the request runs under.
     */
    public void login(String login, String password, long id, Observer<AuthModel> observer) {
        Processor<AuthModel> processor = new Processor<>();
        processor.performOperation(id, new LoginOperation(mContext, login, password), observer);
    }

    /**
     * The observer is typed to Object, so logout reports no typed result model.
     */
    public long logout(Observer<Object> observer) {
        final long id = Processor.getId();
        logout(id, observer);
        return id;
    }

    /**
     * Same shape as login: one LogoutOperation on a new Processor, keyed by the given id.
     */
    public void logout(long id, Observer<Object> observer) {
        Processor<Object> processor = new Processor<>();
        processor.performOperation(id, new LogoutOperation(mContext), observer);
    }

    public long getHomePageCounters(Observer<CountersModel> observer) {
        final long id = Processor.getId();
        getHomePageCounters(id, observer);
        return id;
    }

    /**
     * Results arrive as a single CountersModel through the observer.
     */
    public void getHomePageCounters(long id, Observer<CountersModel> observer) {
        Processor<CountersModel> processor = new Processor<>();
        processor.performOperation(id, new GetHomePageCountersOperation(mContext), observer);
    }

    public long getAllDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getAllDeliveries(id, observer);
        return id;
    }

    /**
     * Uses GetAllDeliveriesOperation, which takes no state filter, unlike the state-specific lists
     * below that go through getDeliveryByType.
     */
    public void getAllDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        Processor<DeliveryShortListModel> processor = new Processor<>();
        processor.performOperation(id, new GetAllDeliveriesOperation(mContext), observer);
    }

    /**
     * Inbox, accepted, declined, in-transit and delivered lists all go through getDeliveryByType;
     * only the DeliveryState passed differs.
     */
    public long getInboxDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getInboxDeliveries(id, observer);
        return id;
    }

    public void getInboxDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        // Inbox maps to DeliveryState.NEW.
        getDeliveryByType(id, DeliveryState.NEW, observer);
    }

    public long getAcceptedDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getAcceptedDeliveries(id, observer);
        return id;
    }

    public void getAcceptedDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        // Accepted maps to DeliveryState.ACCEPTED.
        getDeliveryByType(id, DeliveryState.ACCEPTED, observer);
    }

    public long getDeclinedDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getDeclinedDeliveries(id, observer);
        return id;
    }

    public void getDeclinedDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        // Declined maps to DeliveryState.REJECTED; there is no separate declined state here.
        getDeliveryByType(id, DeliveryState.REJECTED, observer);
    }

    public long getInTransitDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getInTransitDeliveries(id, observer);
        return id;
    }

    public void getInTransitDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        // In-transit maps to DeliveryState.IN_TRANSIT and returns a list, unlike
        // getInTransitDeliveriesToSave.
        getDeliveryByType(id, DeliveryState.IN_TRANSIT, observer);
    }

    /**
     * Unlike getInTransitDeliveries, this runs GetInTransitDeliveriesOperation and its observer is
     * typed to a single DeliveryShortModel, not a list model.
     */
    public long getInTransitDeliveriesToSave(Observer<DeliveryShortModel> observer) {
        final long id = Processor.getId();
        getInTransitDeliveriesToSave(id, observer);
        return id;
    }

    public void getInTransitDeliveriesToSave(long id, Observer<DeliveryShortModel> observer) {
        Processor<DeliveryShortModel> processor = new Processor<>();
        processor.performOperation(id, new GetInTransitDeliveriesOperation(mContext), observer);
    }

    public long getDeliveredDeliveries(Observer<DeliveryShortListModel> observer) {
        final long id = Processor.getId();
        getDeliveredDeliveries(id, observer);
        return id;
    }

    public void getDeliveredDeliveries(long id, Observer<DeliveryShortListModel> observer) {
        // Delivered maps to DeliveryState.DELIVERED.
        getDeliveryByType(id, DeliveryState.DELIVERED, observer);
    }

    /**
     * The state reaches the operation as its enum constant name lower-cased. For example,
     * IN_TRANSIT becomes "in_transit" and NEW becomes "new", so renaming a DeliveryState constant
     * changes the string the operation receives.
     */
    private void getDeliveryByType(long id, DeliveryState type,
                                     Observer<DeliveryShortListModel> observer) {
        Processor<DeliveryShortListModel> processor = new Processor<>();
        processor.performOperation(id,
                new GetDeliveriesByStateOperation(mContext, type.name().toLowerCase()),
                observer);
    }

    public long getDeliveryById(long deliveryId, Observer<DeliveryFullModel> observer) {
        final long id = Processor.getId();
        getDeliveryById(deliveryId, id, observer);
        return id;
    }

    /**
     * Parameter order is deliveryId then request id; both are long, so swapping them at a call
     * site still compiles.
     */
    public void getDeliveryById(long deliveryId, long id, Observer<DeliveryFullModel> observer) {
        Processor<DeliveryFullModel> processor = new Processor<>();
        processor.performOperation(id, new GetDeliveryByIdOperation(mContext, deliveryId),
                observer);
    }

    /**
     * The observer receives the full delivery model, as with getDeliveryById.
     */
    public long acceptDelivery(long deliveryId,
                                                           Observer<DeliveryFullModel> observer) {
        final long id = Processor.getId();
        acceptDelivery(deliveryId, id, observer);
        return id;
    }

    public void acceptDelivery(long deliveryId, long id,
                               Observer<DeliveryFullModel> observer) {
        Processor<DeliveryFullModel> processor = new Processor<>();
        processor.performOperation(id, new AcceptDeliveryByIdOperation(mContext, deliveryId),
                observer);
    }

    /**
     * Declining runs RejectDeliveryByIdOperation; the method name and the operation name differ.
     */
    public long declineDelivery(long deliveryId, Observer<DeliveryFullModel> observer) {
        final long id = Processor.getId();
        declineDelivery(deliveryId, id, observer);
        return id;
    }

    public void declineDelivery(long deliveryId, long id, Observer<DeliveryFullModel> observer) {
        Processor<DeliveryFullModel> processor = new Processor<>();
        processor.performOperation(id, new RejectDeliveryByIdOperation(mContext, deliveryId),
                observer);
    }

    /**
     * The manual report is passed through unchanged with the delivery id.
     */
    public long startDelivery(long deliveryId,
                                             DriverManualReport manualReport,
                                             Observer<DeliveryFullModel> observer) {
        final long id = Processor.getId();
        startDelivery(deliveryId, manualReport, id, observer);
        return id;
    }

    /**
     * The operation constructor takes the manual report before the delivery id, the reverse of
     * this method's parameter order.
     */
    public void startDelivery(long deliveryId, DriverManualReport manualReport, long id,
                              Observer<DeliveryFullModel> observer) {
        Processor<DeliveryFullModel> processor = new Processor<>();
        processor.performOperation(id,
                new StartDeliveryByIdOperation(mContext, manualReport, deliveryId),
                observer);
    }

    /**
     * Pickup without a proof image; it runs the same operation as the image overload.
     */
    public long pickUpItem(long legId, Observer<PickupModel> observer) {
        final long id = Processor.getId();
        pickUpItem(legId, id, observer);
        return id;
    }

    public void pickUpItem(long legId, long id, Observer<PickupModel> observer) {
        Processor<PickupModel> processor = new Processor<>();
        // The image argument is null here, so the operation receives no image.
        processor.performOperation(id, new PickupItemFromStopOperation(mContext, legId, null),
                observer);
    }

    /**
     * Same as the image-less pickUpItem, except that the given image is handed to the operation.
     */
    public long pickUpItem(long legId, ImageModel image, Observer<PickupModel> observer) {
        final long id = Processor.getId();
        pickUpItem(legId, image, id, observer);
        return id;
    }

    public void pickUpItem(long legId, ImageModel image, long id,
                           Observer<PickupModel> observer) {
        Processor<PickupModel> processor = new Processor<>();
        processor.performOperation(id, new PickupItemFromStopOperation(mContext, legId, image),
                observer);
    }

    /**
     * Drop-off with only an image; it uses the three-argument operation constructor, with no
     * manual report.
     */
    public long dropOffItem(long legId, ImageModel image, Observer<DropoffModel> observer) {
        final long id = Processor.getId();
        dropOffItem(legId, image, id, observer);
        return id;
    }

    public void dropOffItem(long legId, ImageModel image, long id,
                            Observer<DropoffModel> observer) {
        Processor<DropoffModel> processor = new Processor<>();
        processor.performOperation(id, new DropOffItemAtStopOperation(mContext, legId, image),
                observer);
    }

    /**
     * Drop-off that also carries a DriverManualReport; signImage fills the operation's image slot.
     */
    public long dropOffItem(long legId, DriverManualReport manualReport, ImageModel signImage,
                            Observer<DropoffModel> observer) {
        final long id = Processor.getId();
        dropOffItem(legId, manualReport, signImage, id, observer);
        return id;
    }

    public void dropOffItem(long legId, DriverManualReport manualReport, ImageModel signImage, long id,
                            Observer<DropoffModel> observer) {
        Processor<DropoffModel> processor = new Processor<>();
        processor.performOperation(id,
                new DropOffItemAtStopOperation(mContext, legId, signImage, manualReport), observer);
    }

    public long getStatusMessagesForDelivery(long deliveryId,
                                                                         Observer<StatusMessagesListModel> observer) {
        final long id = Processor.getId();
        getStatusMessagesForDelivery(deliveryId, id, observer);
        return id;
    }

    /**
     * The result is the delivery's status messages as one StatusMessagesListModel.
     */
    public void getStatusMessagesForDelivery(long deliveryId, long id,
                                             Observer<StatusMessagesListModel> observer) {
        Processor<StatusMessagesListModel> processor = new Processor<>();
        processor.performOperation(id,
                new GetDeliveryStatusMessagesOperation(mContext, deliveryId), observer);
    }

    /**
     * Result is a Map of String to String.
     */
    public long getMessageKinds(Observer<Map<String, String>> observer) {
        final long id = Processor.getId();
        getMessageKinds(id, observer);
        return id;
    }

    public void getMessageKinds(long id, Observer<Map<String, String>> observer) {
        Processor<Map<String, String>> processor = new Processor<>();
        processor.performOperation(id, new GetMessageKindsOperation(mContext), observer);
    }

    /**
     * Builds a StatusMessageRequestModel from separate values; sendStatusMessage below takes a
     * request that is already built.
     */
    public long createStatusMessage(long deliveryId,
                                    Kind kind,
                                    Calendar deliveryTime,
                                    Address location,
                                    List<ImageModel> images,
                                    Observer<PostStreamItemModel> observer) {
        final long id = Processor.getId();
        createStatusMessage(deliveryId, kind, deliveryTime, location, images, id, observer);
        return id;
    }

    /**
     * kind and deliveryTime must be non-null, since getValue() and getTime() are called on them
     * directly. location may be null, and then the request carries null location attributes.
     */
    public void createStatusMessage(long deliveryId,
                                    Kind kind,
                                    Calendar deliveryTime,
                                    Address location,
                                    List<ImageModel> images, long id,
                                    Observer<PostStreamItemModel> observer) {
        String kindString = kind.getValue();
        // The Calendar is reduced to its Date, so its time zone setting plays no part here beyond
        // what DateUtils.fromDateToFullTimestamp does with the Date.
        String timestamp = DateUtils.fromDateToFullTimestamp(deliveryTime.getTime());
        DirectionModel locationAttrs = createLocationAttributesFromAddress(location);
        StatusMessageRequestModel requestModel =
                new StatusMessageRequestModel(kindString, timestamp, locationAttrs, images);

        Processor<PostStreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new CreateStatusMessageOperation(mContext, deliveryId, requestModel), observer);
    }

    /**
     * Copies the Address fields into a DirectionModel and returns null for a null Address, which
     * lets every message builder pass an absent location straight through.
     */
    private DirectionModel createLocationAttributesFromAddress(Address location) {
        DirectionModel locationAttrs;
        if (location == null) {
            locationAttrs = null;
        } else {
            locationAttrs = new DirectionModel();
            locationAttrs.setCity(location.getLocality());
            locationAttrs.setState(location.getAdminArea());
            locationAttrs.setCountry(location.getCountryCode());
            locationAttrs.setZip(location.getPostalCode());
            locationAttrs.setPhoneNumber(location.getPhone());
            // A missing latitude or longitude is stored as 0 rather than left unset.
            locationAttrs.setLat(location.hasLatitude() ? location.getLatitude() : 0);
            locationAttrs.setLng(location.hasLongitude() ? location.getLongitude() : 0);
            // Address.getMaxAddressLineIndex() is the index of the last line, -1 when the Address
            // has no lines. In that case none of the raw line fields are set; lines past the second
            // are joined into the third.
            int maxLine = location.getMaxAddressLineIndex();
            if (maxLine >= 0) {
                locationAttrs.setRawLine1(location.getAddressLine(0));
            }
            if (maxLine >= 1) {
                locationAttrs.setRawLine2(location.getAddressLine(1));
            }
            // Worked example: with lines "A", "B", "C", "D", maxLine is 3, giving rawLine1 "A",
            // rawLine2 "B" and rawLine3 "C, D". With exactly three lines, rawLine3 is just the
            // third line.
            if (maxLine >= 2) {
                StringBuilder line3 = new StringBuilder();
                for (int i = 2; i <= maxLine; i++) {
                    line3.append(location.getAddressLine(i));
                    // The separator is added only between parts, so rawLine3 never ends with a
                    // comma.
                    if (i < maxLine) {
                        line3.append(", ");
                    }
                }
                locationAttrs.setRawLine3(line3.toString());
            }
        }
        return locationAttrs;
    }

    /**
     * Delivery-scoped stream message with optional location and images; compare
     * createShipmentStreamMessage, which carries neither.
     */
    public long createDeliveryStreamMessage(long deliveryId,
                                    String message,
                                    Address location,
                                    List<ImageModel> images,
                                    Observer<StreamItemModel> observer) {
        final long id = Processor.getId();
        createDeliveryStreamMessage(deliveryId, message, location, images, id, observer);
        return id;
    }

    public void createDeliveryStreamMessage(long deliveryId,
                                    String message,
                                    Address location,
                                    List<ImageModel> images, long id,
                                    Observer<StreamItemModel> observer) {

        // A null location gives null attributes, as described for
        // createLocationAttributesFromAddress.
        DirectionModel locationAttrs = createLocationAttributesFromAddress(location);
        StreamMessageRequestModel requestModel =
                new StreamMessageRequestModel(message, locationAttrs, images);

        Processor<StreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new CreateDeliveryStreamMessageOperation(mContext, deliveryId, requestModel),
                observer);
    }

    public long createShipmentStreamMessage(long shipmentId,
                                    String message,
                                    Observer<StreamItemModel> observer) {
        final long id = Processor.getId();
        createShipmentStreamMessage(shipmentId, message, id, observer);
        return id;
    }

    /**
     * Shipment messages are text only: the request is built with null location attributes and null
     * images.
     */
    public void createShipmentStreamMessage(long shipmentId,
                                    String message,
                                    long id,
                                    Observer<StreamItemModel> observer) {

        StreamMessageRequestModel requestModel =
                new StreamMessageRequestModel(message, null, null);

        Processor<StreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new CreateShipmentStreamMessageOperation(mContext, shipmentId, requestModel),
                observer);
    }

    public long createActivityStreamMessage(
                                    String message,
                                    Address location,
                                    List<ImageModel> images,
                                    Observer<StreamItemModel> observer) {
        final long id = Processor.getId();
        createActivityStreamMessage(message, location, images, id, observer);
        return id;
    }

    /**
     * Activity stream messages target no delivery or shipment id; only the message, location and
     * images go into the request.
     */
    public void createActivityStreamMessage(
                                    String message,
                                    Address location,
                                    List<ImageModel> images, long id,
                                    Observer<StreamItemModel> observer) {
        DirectionModel locationAttrs = createLocationAttributesFromAddress(location);

        StreamMessageRequestModel requestModel =
                new StreamMessageRequestModel(message, locationAttrs, images);

        Processor<StreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new CreateActivityStreamMessageOperation(mContext, requestModel),
                observer);
    }

    public long getDeliveryStream(long deliveryId,
                                  Observer<List<PostStreamItemModel>> observer) {
        final long id = Processor.getId();
        getDeliveryStream(deliveryId, id, observer);
        return id;
    }

    /**
     * The result is a List of PostStreamItemModel for the given delivery.
     */
    public void getDeliveryStream(long deliveryId, long id,
                                  Observer<List<PostStreamItemModel>> observer) {
        Processor<List<PostStreamItemModel>> processor = new Processor<>();
        processor.performOperation(id, new GetDeliveryStreamOperation(mContext, deliveryId),
                observer);
    }

    public long getActivityStream(Observer<List<PostStreamItemModel>> observer) {
        final long id = Processor.getId();
        getActivityStream(id, observer);
        return id;
    }

    /**
     * Same result type as getDeliveryStream, but with no id to scope it.
     */
    public void getActivityStream(long id, Observer<List<PostStreamItemModel>> observer) {
        Processor<List<PostStreamItemModel>> processor = new Processor<>();
        processor.performOperation(id, new GetActivityStreamOperation(mContext), observer);
    }

    public long getShipmentStream(long shipmentId,
                                  Observer<List<PostStreamItemModel>> observer) {
        final long id = Processor.getId();
        getShipmentStream(shipmentId, id, observer);
        return id;
    }

    /**
     * Shipment-scoped variant of the stream read; the result type matches the delivery and
     * activity streams.
     */
    public void getShipmentStream(long shipmentId, long id,
                                  Observer<List<PostStreamItemModel>> observer) {
        Processor<List<PostStreamItemModel>> processor = new Processor<>();
        processor.performOperation(id, new GetShipmentStreamOperation(mContext, shipmentId),
                observer);
    }

    /**
     * Resolves a Location into a List of Address through GetLocationAddressOperation. The
     * id-taking overload is private, so outside callers always get a fresh id.
     */
    public long getLocationAddress(Location location, Observer<List<Address>> observer) {
        final long id = Processor.getId();
        getLocationAddress(location, id, observer);
        return id;
    }

    private void getLocationAddress(Location location, long id,
                                    Observer<List<Address>> observer) {
        Processor<List<Address>> processor = new Processor<>();
        processor.performOperation(id, new GetLocationAddressOperation(mContext, location),
                observer);
    }

    /**
     * No observer is supplied (null goes to performOperation), so the caller gets back only the id
     * and no result.
     */
    public long writeLocationLog(Location location) {
        final long id = Processor.getId();
        writeLocationLog(location, id);
        return id;
    }

    private void writeLocationLog(Location location, long id) {
        Processor<Location> processor = new Processor<>();
        processor.performOperation(id, new WriteLocationLogOperation(mContext, location), null);
    }

    /**
     * Same as writeLocationLog except that it runs WriteLocationGPSLogOperation.
     */
    public long writeGPSLocationLog(Location location) {
        final long id = Processor.getId();
        writeGPSLocationLog(location, id);
        return id;
    }

    private void writeGPSLocationLog(Location location, long id) {
        Processor<Location> processor = new Processor<>();
        processor.performOperation(id, new WriteLocationGPSLogOperation(mContext, location), null);
    }

    /**
     * Picks a file in the public Pictures directory, starts PersistProofImageOperation to write
     * the bitmap there, and returns a file Uri for that path.
     */
    public Uri persistSignBitmap(Bitmap bitmap, Observer<Object> observer) {
        File dir;
        // A random UUID plus ".png" gives each call a different file name within the directory.
        String signPath = UUID.randomUUID().toString() + ".png";
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdir();
        File signFile = new File(dir, signPath);

        final long id = Processor.getId();

        Processor<Object> processor = new Processor<>();
        // The id generated here is not returned, so the observer is the only link the caller has
        // to this request's outcome.
        processor.performOperation(id, new PersistProofImageOperation(mContext, bitmap, signFile), observer);

        // The Uri is built from the chosen path, not from the operation's result, so the returned
        // value does not depend on whether the write succeeds.
        return Uri.parse("file://" + signFile.getAbsolutePath());
    }

    /**
     * Takes a StatusMessageRequestModel that is already built, unlike createStatusMessage, which
     * assembles one from kind, time, location and images.
     */
    public long sendStatusMessage(long deliveryId, StatusMessageRequestModel request,
                                  Observer<PostStreamItemModel> observer) {
        final long id = Processor.getId();
        sendStatusMessage(deliveryId, request, id, observer);
        return id;
    }

    public void sendStatusMessage(long deliveryId, StatusMessageRequestModel request, long id,
                                  Observer<PostStreamItemModel> observer) {
        Processor<PostStreamItemModel> processor = new Processor<>();
        processor.performOperation(id, new SendStatusMessageOperation(mContext, deliveryId, request), observer);
    }

    /**
     * Sends a prebuilt StreamMessageRequestModel to the activity stream, and needs no target id.
     */
    public long sendActivityStreamMessage(StreamMessageRequestModel request,
                                    Observer<StreamItemModel> observer) {
        final long id = Processor.getId();
        sendActivityStreamMessage(request, id, observer);
        return id;
    }

    public void sendActivityStreamMessage(StreamMessageRequestModel request,
                                    long id, Observer<StreamItemModel> observer) {
        Processor<StreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new SendActivityStreamMessageOperation(mContext, request),
                observer);
    }

    /**
     * Prebuilt request sent to one delivery's stream; compare createDeliveryStreamMessage, which
     * builds the request itself.
     */
    public long sendDeliveryStreamMessage(long deliveryId, StreamMessageRequestModel request,
                                    Observer<StreamItemModel> observer) {
        final long id = Processor.getId();
        sendDeliveryStreamMessage(deliveryId, request, id, observer);
        return id;
    }

    public void sendDeliveryStreamMessage(long deliveryId, StreamMessageRequestModel request,
                                    long id, Observer<StreamItemModel> observer) {
        Processor<StreamItemModel> processor = new Processor<>();
        processor.performOperation(id,
                new SendDeliveryStreamMessageOperation(mContext, deliveryId, request),
                observer);
    }

    /**
     * Observer<Void>: the caller learns only completion or error, not a value.
     */
    public long updateAvailableShippers(Observer<Void> observer) {
        final long id = Processor.getId();
        updateAvailableShippers(id, observer);
        return id;
    }

    public void updateAvailableShippers(long id, Observer<Void> observer) {
        Processor<Void> processor = new Processor<>();
        processor.performOperation(id, new UpdateAvailableShippersOperation(mContext), observer);
    }

    /**
     * The method is named for servers but runs UpdateCarrierServersOperation; it also reports
     * through Observer<Void>.
     */
    public long updateAvailableServers(Observer<Void> observer) {
        final long id = Processor.getId();
        updateAvailableServers(id, observer);
        return id;
    }

    public void updateAvailableServers(long id, Observer<Void> observer) {
        Processor<Void> processor = new Processor<>();
        processor.performOperation(id, new UpdateCarrierServersOperation(mContext), observer);
    }

    /**
     * Looks up a customer-side delivery by tracking string rather than by numeric id.
     */
    public long getCustomerDelivery(String trackingId, Observer<CustomerDeliveryShortModel> observer) {
        final long id = Processor.getId();
        getCustomerDelivery(id, trackingId, observer);
        return id;
    }

    /**
     * In this overload the request id comes before the trackingId, unlike the delivery methods
     * above, where the delivery id comes first.
     */
    public void getCustomerDelivery(long id, String trackingId, Observer<CustomerDeliveryShortModel> observer) {
        Processor<CustomerDeliveryShortModel> processor = new Processor<>();
        processor.performOperation(id, new GetCustomerDeliveryOperation(mContext, trackingId), observer);
    }

    /**
     * The odometer reading is a long and goes to the operation unchanged.
     */
    public long postOdometerStartValue(long deliveryId, long startOdometerValue,
                                       Observer<Void> observer) {
        final long id = Processor.getId();
        postOdometerStartValue(id, deliveryId, startOdometerValue, observer);
        return id;
    }

    /**
     * Three long parameters in the order request id, deliveryId, value. Any swap still compiles,
     * so callers must keep this order.
     */
    public void postOdometerStartValue(long id, long deliveryId, long startOdometerValue,
            Observer<Void> observer) {
        Processor<Void> processor = new Processor<>();
        processor.performOperation(id, new PostOdometerStartValue(mContext,
                deliveryId, startOdometerValue), observer);
    }

    /**
     * Only this id-less form is public; the id-taking overload below is private, unlike
     * postOdometerStartValue.
     */
    public long postOdometerStopValue(long deliveryId, long stopOdometerValue,
                                      Observer<Void> observer) {
        final long id = Processor.getId();
        postOdometerStopValue(id, deliveryId, stopOdometerValue, observer);
        return id;
    }

    /**
     * Same parameter order as postOdometerStartValue: request id, deliveryId, then the reading.
     */
    private void postOdometerStopValue(long id, long deliveryId, long stopOdometerValue,
            Observer<Void> observer) {
        Processor<Void> processor = new Processor<>();
        processor.performOperation(id,
                new PostOdometerStopValue(mContext, deliveryId, stopOdometerValue), observer);
    }

    /**
     * Only the id-less form is public; the request id is always freshly generated.
     */
    public long postDeliveryDriverInfo(long deliveryId, DeliveryDriverInfo info,
                                       Observer<Void> observer) {
        final long id = Processor.getId();
        postDeliveryDriverInfo(id, deliveryId, info, observer);
        return id;
    }

    /**
     * The request id comes first, then deliveryId, then the info model, which goes into the
     * PostDeliveryDriverInfo operation.
     */
    private void postDeliveryDriverInfo(long id, long deliveryId, DeliveryDriverInfo info,
                                        Observer<Void> observer) {
        Processor<Void> processor = new Processor<>();
        processor.performOperation(id, new PostDeliveryDriverInfo(mContext, deliveryId, info),
                observer);
    }

    /**
     * isFirstRequest is passed through unchanged to GetFuelLogOperation; the result is a List of
     * FuelLogItem.
     */
    public long getFuelLog(boolean isFirstRequest, Observer<List<FuelLogItem>> observer) {
        final long id = Processor.getId();
        getFuelLog(id, isFirstRequest, observer);
        return id;
    }

    /**
     * As with the odometer methods, the request id comes before the other arguments.
     */
    public void getFuelLog(long id, boolean isFirstRequest, Observer<List<FuelLogItem>> observer) {
        Processor<List<FuelLogItem>> processor = new Processor<>();
        processor.performOperation(id, new GetFuelLogOperation(mContext, isFirstRequest), observer);
    }

}
