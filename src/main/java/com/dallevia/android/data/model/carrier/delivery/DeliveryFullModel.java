/*
 * Holds one delivery in full detail: identifiers, dates, terms, cost, a hazardous-materials flag,
 * weight and volume metrics, the stop list, the next stop, the billing party, the current
 * location, legs and a tractor number. Callers fill it through the setters, and it moves between
 * Android components as a Parcelable. writeToParcel writes every field in a fixed order, the
 * private Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * the platform uses to rebuild an instance. Nested objects go through writeParcelable, and the two
 * lists go through writeList, one value per element.
 */
package com.dallevia.android.data.model.carrier.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.BillModel;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.LocationModel;
import com.dallevia.android.data.model.carrier.Metric;
import com.dallevia.android.data.model.carrier.StopModel;

import java.util.ArrayList;
import java.util.List;

public class DeliveryFullModel implements Parcelable {
    /**
     * Primitive, so an id that was never set parcels as 0 rather than null.
     */
    private long id;
    private String humanIdentifier;
    private String bolNumber;
    private String carrierSpecialInstructions;
    /**
     * A double, so an unset cost parcels as 0.0 and cannot be told apart from a real zero.
     */
    private double cost;
    private String createdAt;
    private String updatedAt;
    private String customCarrierName;

    /**
     * Dates are kept as raw strings; nothing in this class parses them or checks their format, and
     * the matching type fields are stored the same way.
     */
    private String deliveryDate;
    private String deliveryDateType;
    private String freightTerms;
    private String mode;
    private String proNumber;
    private String quoteNumber;
    private String rateDistance;
    private String seaWaybill;
    private String sealNo;
    private String searchString;
    private String shippingDate;
    private String shippingDateType;
    /**
     * state is a plain String rather than the DeliveryState enum, so any value passes through the
     * setter and the parcel unchanged.
     */
    private String state;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean hazardousMaterials;

    private Metric weight;
    private Metric volume;

    private List<StopModel> stops;
    /**
     * nextStop is stored separately from stops; nothing here checks that it is one of the list's
     * elements.
     */
    private StopModel nextStop;
    private BillModel billTo;
    private LocationModel currentLocation;
    private List<LegModel> legs;

    private String tractorNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHumanIdentifier() {
        return humanIdentifier;
    }

    public void setHumanIdentifier(String humanIdentifier) {
        this.humanIdentifier = humanIdentifier;
    }

    public String getBolNumber() {
        return bolNumber;
    }

    public void setBolNumber(String bolNumber) {
        this.bolNumber = bolNumber;
    }

    public String getCarrierSpecialInstructions() {
        return carrierSpecialInstructions;
    }

    public void setCarrierSpecialInstructions(String carrierSpecialInstructions) {
        this.carrierSpecialInstructions = carrierSpecialInstructions;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCustomCarrierName() {
        return customCarrierName;
    }

    public void setCustomCarrierName(String customCarrierName) {
        this.customCarrierName = customCarrierName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryDateType() {
        return deliveryDateType;
    }

    public void setDeliveryDateType(String deliveryDateType) {
        this.deliveryDateType = deliveryDateType;
    }

    public String getFreightTerms() {
        return freightTerms;
    }

    public void setFreightTerms(String freightTerms) {
        this.freightTerms = freightTerms;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getProNumber() {
        return proNumber;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public String getQuoteNumber() {
        return quoteNumber;
    }

    public void setQuoteNumber(String quoteNumber) {
        this.quoteNumber = quoteNumber;
    }

    public String getRateDistance() {
        return rateDistance;
    }

    public void setRateDistance(String rateDistance) {
        this.rateDistance = rateDistance;
    }

    public String getSeaWaybill() {
        return seaWaybill;
    }

    public void setSeaWaybill(String seaWaybill) {
        this.seaWaybill = seaWaybill;
    }

    public String getSealNo() {
        return sealNo;
    }

    public void setSealNo(String sealNo) {
        this.sealNo = sealNo;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getShippingDateType() {
        return shippingDateType;
    }

    public void setShippingDateType(String shippingDateType) {
        this.shippingDateType = shippingDateType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isHazardousMaterials() {
        return hazardousMaterials;
    }

    public void setHazardousMaterials(boolean hazardousMaterials) {
        this.hazardousMaterials = hazardousMaterials;
    }

    public Metric getWeight() {
        return weight;
    }

    public void setWeight(Metric weight) {
        this.weight = weight;
    }

    public Metric getVolume() {
        return volume;
    }

    public void setVolume(Metric volume) {
        this.volume = volume;
    }

    public List<StopModel> getStops() {
        // Returns the stored list itself, so changes a caller makes to it show up in this model.
        return stops;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setStops(List<StopModel> stops) {
        this.stops = stops;
    }

    public StopModel getNextStop() {
        return nextStop;
    }

    public void setNextStop(StopModel nextStop) {
        this.nextStop = nextStop;
    }

    public BillModel getBillTo() {
        return billTo;
    }

    public void setBillTo(BillModel billTo) {
        this.billTo = billTo;
    }

    public LocationModel getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LocationModel currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<LegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<LegModel> legs) {
        this.legs = legs;
    }

    public String getTractorNumber() {
        return tractorNumber;
    }

    public void setTractorNumber(String tractorNumber) {
        this.tractorNumber = tractorNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the private Parcel constructor mirrors step for step;
     * adding, removing or reordering a write without the same change in the reader shifts every
     * later field, so strings land in the wrong properties or a read runs into a value of a
     * different type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.humanIdentifier);
        dest.writeString(this.bolNumber);
        dest.writeString(this.carrierSpecialInstructions);
        dest.writeDouble(this.cost);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.customCarrierName);
        dest.writeString(this.deliveryDate);
        dest.writeString(this.deliveryDateType);
        dest.writeString(this.freightTerms);
        dest.writeString(this.mode);
        dest.writeString(this.proNumber);
        dest.writeString(this.quoteNumber);
        dest.writeString(this.rateDistance);
        dest.writeString(this.seaWaybill);
        dest.writeString(this.sealNo);
        dest.writeString(this.searchString);
        dest.writeString(this.shippingDate);
        dest.writeString(this.shippingDateType);
        dest.writeString(this.state);
        dest.writeByte(this.hazardousMaterials ? (byte) 1 : (byte) 0);
        // writeParcelable stores each object's class name ahead of its contents and writes a null
        // marker for a null reference, so a missing weight, volume, next stop, billing party or
        // location comes back as null.
        dest.writeParcelable(this.weight, 0);
        dest.writeParcelable(this.volume, 0);
        // writeList writes the element count and then each element through writeValue; a null list
        // is written as a count of -1.
        dest.writeList(this.stops);
        dest.writeParcelable(this.nextStop, 0);
        dest.writeParcelable(this.billTo, 0);
        dest.writeParcelable(this.currentLocation, 0);
        dest.writeList(this.legs);
        dest.writeString(this.tractorNumber);
    }

    /**
     * Leaves every field at its Java default: numbers 0, the flag false, and every reference,
     * including both lists, null.
     */
    public DeliveryFullModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; each readParcelable is given the class
     * loader of the expected type so the platform can find the class named in the stream.
     */
    private DeliveryFullModel(Parcel in) {
        this.id = in.readLong();
        this.humanIdentifier = in.readString();
        this.bolNumber = in.readString();
        this.carrierSpecialInstructions = in.readString();
        this.cost = in.readDouble();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.customCarrierName = in.readString();
        this.deliveryDate = in.readString();
        this.deliveryDateType = in.readString();
        this.freightTerms = in.readString();
        this.mode = in.readString();
        this.proNumber = in.readString();
        this.quoteNumber = in.readString();
        this.rateDistance = in.readString();
        this.seaWaybill = in.readString();
        this.sealNo = in.readString();
        this.searchString = in.readString();
        this.shippingDate = in.readString();
        this.shippingDateType = in.readString();
        this.state = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        this.hazardousMaterials = in.readByte() != 0;
        this.weight = in.readParcelable(Metric.class.getClassLoader());
        this.volume = in.readParcelable(Metric.class.getClassLoader());
        // readList fills this fresh ArrayList in place; when the writer passed a null list its
        // count is -1, no elements are read, and the field ends up as an empty list rather than
        // null.
        this.stops = new ArrayList<StopModel>();
        in.readList(this.stops, StopModel.class.getClassLoader());
        this.nextStop = in.readParcelable(StopModel.class.getClassLoader());
        this.billTo = in.readParcelable(BillModel.class.getClassLoader());
        this.currentLocation = in.readParcelable(LocationModel.class.getClassLoader());
        // Same pattern as stops, using LegModel's class loader for the elements.
        this.legs = new ArrayList<LegModel>();
        in.readList(this.legs, LegModel.class.getClassLoader());
        this.tractorNumber = in.readString();
    }

    /**
     * The platform looks up this static field by name to rebuild instances from a Parcel.
     */
    public static Creator<DeliveryFullModel> CREATOR = new Creator<DeliveryFullModel>() {
        @Override
        public DeliveryFullModel createFromParcel(Parcel source) {
            return new DeliveryFullModel(source);
        }

        @Override
        public DeliveryFullModel[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new DeliveryFullModel[size];
        }
    };
}
