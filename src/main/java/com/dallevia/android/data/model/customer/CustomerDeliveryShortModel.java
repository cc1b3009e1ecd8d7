/*
 * Holds the short form of a delivery as a customer sees it: identifiers, dates, state, special
 * instructions, route and current location, orders, package and activity history. It is filled
 * from JSON through Gson and passed between components through Android's Parcel. writeToParcel
 * writes the fourteen fields in declaration order, and the private Parcel constructor reads them
 * in the same order. The two must stay in step, since a Parcel holds no field names and any
 * mismatch shifts every later read. CustomerContentInfoWrapper reads most of these values through
 * the getters.
 */
package com.dallevia.android.data.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.ActivityItemModel;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents Short delivery carrier model for Customer.
 */
public class CustomerDeliveryShortModel implements Parcelable {

    protected long id;

    protected String trackingNumber;

    /**
     * The JSON key ship_date is mapped onto shippingDate. All dates are kept as the strings
     * received; nothing here parses them.
     */
    @SerializedName("ship_date")
    protected String shippingDate;

    protected String deliveryDate;

    protected String etaDeliveryDate;

    /**
     * state holds the raw value and stateText a separate display text;
     * CustomerContentInfoWrapper.getState() returns stateText.
     */
    protected String state;

    protected String stateText;

    protected String carrierSpecialInstructions;

    /**
     * from and to are private, unlike the other fields, so subclasses reach them only through
     * getFrom and getTo.
     */
    private DirectionModel from;

    private DirectionModel to;

    protected DirectionModel currentLocation;

    /**
     * Starts as an empty list, so getOrders returns a list on a new instance; setOrders may still
     * replace it with null. activityItems starts the same way.
     */
    protected List<OrderModel> orders = new ArrayList<>();

    /**
     * package is a reserved word in Java, so the field is _package and the annotation binds it to
     * the JSON key "package".
     */
    @SerializedName("package")
    protected PackageModel _package;

    protected List<ActivityItemModel> activityItems = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getEtaDeliveryDate() {
        return etaDeliveryDate;
    }

    public void setEtaDeliveryDate(String etaDeliveryDate) {
        this.etaDeliveryDate = etaDeliveryDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCarrierSpecialInstructions() {
        return carrierSpecialInstructions;
    }

    public void setCarrierSpecialInstructions(String carrierSpecialInstructions) {
        this.carrierSpecialInstructions = carrierSpecialInstructions;
    }

    public DirectionModel getFrom() {
        return from;
    }

    public void setFrom(DirectionModel from) {
        this.from = from;
    }

    public DirectionModel getTo() {
        return to;
    }

    public void setTo(DirectionModel to) {
        this.to = to;
    }

    public DirectionModel getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(DirectionModel currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<OrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderModel> orders) {
        this.orders = orders;
    }

    public PackageModel getPackage() {
        return _package;
    }

    public void setPackage(PackageModel _package) {
        this._package = _package;
    }

    public List<ActivityItemModel> getActivityItems() {
        return activityItems;
    }

    public void setActivityItems(List<ActivityItemModel> activityItems) {
        this.activityItems = activityItems;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.trackingNumber);
        dest.writeString(this.shippingDate);
        dest.writeString(this.deliveryDate);
        dest.writeString(this.etaDeliveryDate);
        dest.writeString(this.state);
        dest.writeString(this.stateText);
        dest.writeString(this.carrierSpecialInstructions);
        // The three locations are written with the caller's flags. They are read back in the same
        // from, to, currentLocation order with DirectionModel's class loader.
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeParcelable(this.currentLocation, flags);
        dest.writeList(this.orders);
        dest.writeParcelable(this._package, flags);
        dest.writeList(this.activityItems);
    }

    private CustomerDeliveryShortModel(Parcel in) {
        this.id = in.readLong();
        this.trackingNumber = in.readString();
        this.shippingDate = in.readString();
        this.deliveryDate = in.readString();
        this.etaDeliveryDate = in.readString();
        this.state = in.readString();
        this.stateText = in.readString();
        this.carrierSpecialInstructions = in.readString();
        this.from = in.readParcelable(DirectionModel.class.getClassLoader());
        this.to = in.readParcelable(DirectionModel.class.getClassLoader());
        this.currentLocation = in.readParcelable(DirectionModel.class.getClassLoader());
        // Each list is replaced before reading because readList adds to the list it is given.
        // After unparceling, both lists are non-null.
        this.orders = new ArrayList<OrderModel>();
        in.readList(this.orders, OrderModel.class.getClassLoader());
        this._package = in.readParcelable(PackageModel.class.getClassLoader());
        this.activityItems = new ArrayList<>();
        in.readList(this.activityItems, ActivityItemModel.class.getClassLoader());
    }

    public static final Creator<CustomerDeliveryShortModel> CREATOR = new Creator<CustomerDeliveryShortModel>() {
        @Override
        public CustomerDeliveryShortModel createFromParcel(Parcel source) {
            return new CustomerDeliveryShortModel(source);
        }

        @Override
        public CustomerDeliveryShortModel[] newArray(int size) {
            return new CustomerDeliveryShortModel[size];
        }
    };

    /**
     * Includes only id and package; the other twelve fields are not printed.
     */
    @Override
    public String toString() {
        return "CustomerDeliveryShortModel{" +
                "id=" + id +
                ", _package=" + _package +
                '}';
    }

    public CustomerDeliveryShortModel() {
    }
}
