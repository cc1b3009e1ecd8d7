/*
 * Adapts a CustomerDeliveryShortModel to the ContentInfoWrapper view by forwarding most getters to
 * the wrapped delivery. The three generic dates map to the shipping date, the estimated delivery
 * date and the actual delivery date, and the state is the delivery's display text. Parceling
 * stores only the wrapped delivery, so the delivery's own Parcel format decides what survives.
 */
package com.dallevia.android.data.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.dallevia.android.data.model.common.ContentInfoWrapper;

/**
 * Package content info wrapper around a customer delivery.
 */
import java.util.List;

public class CustomerContentInfoWrapper extends ContentInfoWrapper implements Parcelable {

    private CustomerDeliveryShortModel mDelivery;

    @Override
    public long getId() {
        return mDelivery.getId();
    }

    @Override
    public String getHumanIdentifier() {
        return mDelivery.getTrackingNumber();
    }

    /**
     * Returns stateText, not the delivery's raw state value.
     */
    @Override
    public String getState() {
        return mDelivery.getStateText();
    }

    @Override
    public DirectionModel getFrom() {
        return mDelivery.getFrom();
    }

    @Override
    public DirectionModel getTo() {
        return mDelivery.getTo();
    }

    @Override
    public String getFirstDate() {
        return mDelivery.getShippingDate();
    }

    @Override
    public String getSecondDate() {
        return mDelivery.getEtaDeliveryDate();
    }

    @Override
    public String getThirdDate() {
        return mDelivery.getDeliveryDate();
    }

    /**
     * Fixed to false, as is hasFragile; the wrapped delivery has no matching field.
     */
    @Override
    public boolean hasAdhesive() {
        return false;
    }

    @Override
    public boolean hasFragile() {
        return false;
    }

    @Override
    public PackageModel getPackage() {
        return mDelivery.getPackage();
    }

    @Override
    public String getCarrierSpecialInstructions() {
        return mDelivery.getCarrierSpecialInstructions();
    }

    @Override
    public List<OrderModel> getOrders() {
        return mDelivery.getOrders();
    }

    @Override
    public Parcelable getModel() {
        return mDelivery;
    }

    /**
     * Leaves the delivery null, and there is no setter. Every getter that forwards to the delivery
     * then throws NullPointerException, and getModel returns null.
     */
    public CustomerContentInfoWrapper() {
        this.mDelivery = null;
    }

    public CustomerContentInfoWrapper(CustomerDeliveryShortModel delivery) {
        this.mDelivery = delivery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the delivery with its class name, so the private Parcel constructor can rebuild it
     * with CustomerDeliveryShortModel's class loader. A null delivery is written and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDelivery, flags);
    }

    private CustomerContentInfoWrapper(Parcel in) {
        this.mDelivery = in.readParcelable(CustomerDeliveryShortModel.class.getClassLoader());
    }

    public static final Creator<CustomerContentInfoWrapper> CREATOR = new Creator<CustomerContentInfoWrapper>() {
        @Override
        public CustomerContentInfoWrapper createFromParcel(Parcel source) {
            return new CustomerContentInfoWrapper(source);
        }

        @Override
        public CustomerContentInfoWrapper[] newArray(int size) {
            return new CustomerContentInfoWrapper[size];
        }
    };
}
