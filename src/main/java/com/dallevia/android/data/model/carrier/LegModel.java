/*
 * Describes one leg of a shipment: ids, date and time strings, pickup and drop state, a hazardous
 * flag, proof images and an action type. These sit on top of the orders, _package, from and to
 * fields inherited from BaseShipmentModel. As a Parcelable, it writes the superclass's part first
 * and then its own fields in a fixed order, and the private Parcel constructor reads them back in
 * that order. Equality and hashing depend only on id and guid.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.common.BaseShipmentModel;

import java.util.ArrayList;
import java.util.List;

public class LegModel extends BaseShipmentModel implements Parcelable {

    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_DROPOFF = 2;

    /**
     * The id is one half of the identity pair used by equals and hashCode; the other half is guid.
     */
    protected long id;
    protected long sequenceNumber;
    protected String length;
    protected String createdAt;
    protected String updatedAt;
    protected String mode;
    protected String bolNumber;
    protected String carrierSpecialInstructions;
    protected String guid;
    protected boolean hazardousMaterials;
    protected boolean picked;
    protected String pickedAt;
    protected boolean dropped;
    protected String droppedAt;
    protected String shippingDate;

    protected String deliveryDate;

    /**
     * Both constructors create this list empty, so addProofOfDelivery can append without a null
     * check.
     */
    protected List<ImageModel> proofsImage;

    /**
     * A plain int with no range check in this class; it stays 0 until it is set or read from a
     * parcel.
     */
    protected int actionType;

    public LegModel() {
        super();
        this.proofsImage = new ArrayList<ImageModel>();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isHazardousMaterials() {
        return hazardousMaterials;
    }

    public void setHazardousMaterials(boolean hazardousMaterials) {
        this.hazardousMaterials = hazardousMaterials;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public String getPickedAt() {
        return pickedAt;
    }

    public void setPickedAt(String pickedAt) {
        this.pickedAt = pickedAt;
    }

    public boolean isDropped() {
        return dropped;
    }

    public void setDropped(boolean dropped) {
        this.dropped = dropped;
    }

    public String getDroppedAt() {
        return droppedAt;
    }

    public void setDroppedAt(String droppedAt) {
        this.droppedAt = droppedAt;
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

    /**
     * orders, _package, from and to are inherited fields, and these overrides read and write them
     * directly with no copying.
     */
    @Override
    public List<OrderModel> getOrders() {
        return orders;
    }

    @Override
    public void setOrders(List<OrderModel> orders) {
        this.orders = orders;
    }

    @Override
    public PackageModel getPackage() {
        return this._package;
    }

    /**
     * Named setPackageModel while the getter is getPackage; both use the inherited _package field.
     */
    public void setPackageModel(PackageModel packageModel) {
        this._package = packageModel;
    }

    @Override
    public DirectionModel getFrom() {
        return from;
    }

    @Override
    public void setFrom(DirectionModel from) {
        this.from = from;
    }

    @Override
    public DirectionModel getTo() {
        return to;
    }

    @Override
    public void setTo(DirectionModel to) {
        this.to = to;
    }

    /**
     * Appends to the live list, and getProofsOfDelivery returns that same list, so callers see
     * each added image and can also change the list themselves.
     */
    public void addProofOfDelivery(ImageModel image) {
        proofsImage.add(image);
    }

    public List<ImageModel> getProofsOfDelivery() {
        return proofsImage;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass writes its part first, then this class's fields follow in declaration order;
     * the Parcel constructor reads in exactly this order, so a new field must be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeLong(this.sequenceNumber);
        dest.writeString(this.length);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.mode);
        dest.writeString(this.bolNumber);
        dest.writeString(this.carrierSpecialInstructions);
        dest.writeString(this.guid);
        // Each boolean is written as a single byte, 1 or 0, and read back as true for any non-zero
        // value.
        dest.writeByte(this.hazardousMaterials ? (byte) 1 : (byte) 0);
        dest.writeByte(this.picked ? (byte) 1 : (byte) 0);
        dest.writeString(this.pickedAt);
        dest.writeByte(this.dropped ? (byte) 1 : (byte) 0);
        dest.writeString(this.droppedAt);
        dest.writeString(this.shippingDate);
        dest.writeString(this.deliveryDate);
        dest.writeList(this.proofsImage);
        dest.writeInt(this.actionType);
    }

    /**
     * super(in) reads the superclass's part of the parcel first, matching the order used in
     * writeToParcel.
     */
    private LegModel(Parcel in) {
        super(in);
        this.proofsImage = new ArrayList<ImageModel>();
        this.id = in.readLong();
        this.sequenceNumber = in.readLong();
        this.length = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.mode = in.readString();
        this.bolNumber = in.readString();
        this.carrierSpecialInstructions = in.readString();
        this.guid = in.readString();
        this.hazardousMaterials = in.readByte() != 0;
        this.picked = in.readByte() != 0;
        this.pickedAt = in.readString();
        this.dropped = in.readByte() != 0;
        this.droppedAt = in.readString();
        this.shippingDate = in.readString();
        this.deliveryDate = in.readString();
        // readList appends into a list, so a fresh list is needed before reading the proof images.
        this.proofsImage = new ArrayList<ImageModel>();
        in.readList(this.proofsImage, ImageModel.class.getClassLoader());
        this.actionType = in.readInt();
    }

    /**
     * Rebuilds a plain LegModel; a subclass that must come back as its own type supplies its own
     * CREATOR, as DropoffModel does.
     */
    public static Parcelable.Creator<LegModel> CREATOR = new Parcelable.Creator<LegModel>() {
        @Override
        public LegModel createFromParcel(Parcel source) {
            return new LegModel(source);
        }

        @Override
        public LegModel[] newArray(int size) {
            return new LegModel[size];
        }
    };

    /**
     * Two legs are equal when both id and guid match; for example, id 7 with guid "a" equals
     * another leg with id 7 and guid "a", whatever their other fields hold. guid must be non-null
     * on this instance, because its equals is called directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        LegModel legModel = (LegModel) o;
        if (id != legModel.id) return false;
        if (!guid.equals(legModel.guid)) return false;
        return true;
    }

    /**
     * Folds the 64-bit id into an int by XORing its high and low halves, then mixes in guid's hash
     * with the multiplier 31, using the same two fields as equals so that equal legs get equal
     * hashes. For example, id 5 folds to 5 ^ 0 = 5, and the result is 31 * 5 + guid.hashCode().
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + guid.hashCode();
        return result;
    }

    /**
     * Prints only id, bolNumber, carrierSpecialInstructions, picked and dropped, for example
     * {id=3, bolNumber='X', carrierSpecialInstructions='null', picked=true, dropped=false}; string
     * fields appear in single quotes, and a null string prints as null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("{");
        sb.append("id=").append(id);
        sb.append(", bolNumber='").append(bolNumber).append('\'');
        sb.append(", carrierSpecialInstructions='").append(carrierSpecialInstructions).append('\'');
        sb.append(", picked=").append(picked);
        sb.append(", dropped=").append(dropped);
        sb.append('}');
        return sb.toString();
    }
}
