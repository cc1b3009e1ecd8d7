/*
 * Holds a single CustomerDeliveryShortModel under the name result and carries it through Android's
 * Parcel as one nested Parcelable.
 */
package com.dallevia.android.data.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;

/**
 * Wrapper for delivery short model.
 *
 * @see CustomerDeliveryShortModel
 */
public class CustomerDeliveryShortModelWrapper implements Parcelable {

    private CustomerDeliveryShortModel result;

    public CustomerDeliveryShortModel getResult() {
        return result;
    }

    public void setResult(CustomerDeliveryShortModel result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The delivery is written with its class name and flags 0. A null result is written as
        // null and read back as null by the private constructor.
        dest.writeParcelable(this.result, 0);
    }

    public CustomerDeliveryShortModelWrapper() {
    }

    private CustomerDeliveryShortModelWrapper(Parcel in) {
        this.result = in.readParcelable(DeliveryShortModel.class.getClassLoader());
    }

    public static final Creator<CustomerDeliveryShortModelWrapper> CREATOR = new Creator<CustomerDeliveryShortModelWrapper>() {
        @Override
        public CustomerDeliveryShortModelWrapper createFromParcel(Parcel source) {
            return new CustomerDeliveryShortModelWrapper(source);
        }

        @Override
        public CustomerDeliveryShortModelWrapper[] newArray(int size) {
            return new CustomerDeliveryShortModelWrapper[size];
        }
    };
}
