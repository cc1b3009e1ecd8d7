/*
 * Adapts a LegModel to the shared ContentInfoWrapper view by answering each common getter from the
 * wrapped leg, or with a fixed value where the leg has no matching field. The leg comes in through
 * the constructor or is restored from a parcel, and it is the only state the wrapper holds.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.common.ContentInfoWrapper;

import java.util.List;

public class CarrierContentInfoWrapper extends ContentInfoWrapper implements Parcelable {

    private LegModel mLeg;

    /**
     * Leaves mLeg null, so the getters that delegate to the leg would throw NullPointerException
     * until a leg is present.
     */
    public CarrierContentInfoWrapper() {
    }

    public CarrierContentInfoWrapper(LegModel leg) {
        mLeg = leg;
    }

    @Override
    public long getId() {
        return mLeg.getId();
    }

    @Override
    public String getHumanIdentifier() {
        // The leg's bolNumber serves as the human identifier.
        return mLeg.getBolNumber();
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public DirectionModel getFrom() {
        return mLeg.getFrom();
    }

    @Override
    public DirectionModel getTo() {
        return mLeg.getTo();
    }

    @Override
    public String getFirstDate() {
        return mLeg.getShippingDate();
    }

    @Override
    public String getSecondDate() {
        return mLeg.getDeliveryDate();
    }

    @Override
    public String getThirdDate() {
        return null;
    }

    /**
     * hasAdhesive reports the leg's hazardousMaterials flag.
     */
    @Override
    public boolean hasAdhesive() {
        return mLeg.isHazardousMaterials();
    }

    /**
     * The leg has no fragility field, so this always returns false.
     */
    @Override
    public boolean hasFragile() {
        return false;
    }

    @Override
    public PackageModel getPackage() {
        return mLeg.getPackage();
    }

    @Override
    public String getCarrierSpecialInstructions() {
        return mLeg.getCarrierSpecialInstructions();
    }

    @Override
    public List<OrderModel> getOrders() {
        return mLeg.getOrders();
    }

    public static final Parcelable.Creator<CarrierContentInfoWrapper> CREATOR = new Parcelable.Creator<CarrierContentInfoWrapper>() {
        @Override
        public CarrierContentInfoWrapper createFromParcel(Parcel source) {
            return new CarrierContentInfoWrapper(source);
        }

        @Override
        public CarrierContentInfoWrapper[] newArray(int size) {
            return new CarrierContentInfoWrapper[size];
        }
    };

    /**
     * Returns the wrapped leg itself, so changes made through the result also reach this wrapper.
     */
    @Override
    public Parcelable getModel() {
        return mLeg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the leg, as a nested Parcelable, so the private constructor reads back that
        // one value using LegModel's class loader.
        dest.writeParcelable(mLeg, flags);
    }

    private CarrierContentInfoWrapper(Parcel in) {
        mLeg = in.readParcelable(LegModel.class.getClassLoader());
    }
}
