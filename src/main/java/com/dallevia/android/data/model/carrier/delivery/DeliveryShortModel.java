/*
 * Holds the summary form of a delivery: the same identifiers, cost, dates, terms, state and search
 * string as the full model, plus from and to direction records, but without the hazardous flag,
 * stops, legs, metrics or billing. It is built empty and filled through setters, then moved
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * handle the fields in one shared order, and CREATOR rebuilds instances. Lists of these are
 * carried by DeliveryShortListModel, which reads its elements with this class's loader.
 */
package com.dallevia.android.data.model.carrier.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.DirectionModel;

public class DeliveryShortModel implements Parcelable {
    /**
     * Primitive, so the id is 0 until set, and it is still 0 after parceling a model whose id was
     * never set.
     */
    private long id;
    private String humanIdentifier;
    private String bolNumber;
    private String carrierSpecialInstructions;
    /**
     * Parceled with writeDouble, so exact double values, including NaN and the infinities, survive
     * the round trip.
     */
    private double cost;
    private String createdAt;
    private String updatedAt;
    private String customCarrierName;

    /**
     * Kept as unparsed strings; no format is checked here.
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
     * A plain String, not the DeliveryState enum, so it holds whatever the setter or the parcel
     * supplies.
     */
    private String state;

    /**
     * Parceled through writeParcelable, so either one may be null and then comes back null.
     */
    private DirectionModel from;
    private DirectionModel to;

    /**
     * Leaves id and cost at 0 and every reference null; the setters below are the only way to fill
     * a fresh instance.
     */
    public DeliveryShortModel() {
    }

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

    /**
     * Returns the stored DirectionModel reference, so changes made to it affect this model.
     */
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

    /**
     * Prints only the id, which keeps list logging short but leaves out every other field.
     */
    @Override
    public String toString() {
        return "DeliveryShortModel{" +
                "id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor line for line; the strings and the double
     * are read by position, so a mismatch silently moves values into the wrong fields or reads a
     * value of the wrong type.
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
        // Passes the incoming flags, such as PARCELABLE_WRITE_RETURN_VALUE, on to DirectionModel's
        // writeToParcel.
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
    }

    /**
     * Reads the fields in writeToParcel's order; the DirectionModel loader lets readParcelable
     * resolve the class name stored before each nested object.
     */
    private DeliveryShortModel(Parcel in) {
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
        // state is the last string before the two nested objects, so the reads of from and to
        // depend on every string above having been consumed.
        this.state = in.readString();
        this.from = in.readParcelable(DirectionModel.class.getClassLoader());
        this.to = in.readParcelable(DirectionModel.class.getClassLoader());
    }

    /**
     * The platform finds this field by name, and so does readList in DeliveryShortListModel when
     * it rebuilds each element.
     */
    public static Creator<DeliveryShortModel> CREATOR = new Creator<DeliveryShortModel>() {
        @Override
        public DeliveryShortModel createFromParcel(Parcel source) {
            return new DeliveryShortModel(source);
        }

        @Override
        public DeliveryShortModel[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new DeliveryShortModel[size];
        }
    };
}
