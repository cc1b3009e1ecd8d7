/*
 * Defines a read-only view of a delivery's content, so callers can read these values without
 * knowing which model backs them. The view covers the identifier, state, route, three dates,
 * handling flags, package, instructions and orders. This class writes and reads nothing in Parcel
 * form; each subclass writes its own data and supplies its own CREATOR.
 */
package com.dallevia.android.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.data.model.carrier.PackageModel;

import java.util.List;

/**
 * Wrapper containing information about package content.
 */
public abstract class ContentInfoWrapper implements Parcelable {

    /**
     * Returns the backing Parcelable model itself; CustomerContentInfoWrapper returns its delivery
     * here.
     */
    public abstract Parcelable getModel();

    public abstract long getId();

    public abstract String getHumanIdentifier();

    public abstract String getState();

    public abstract DirectionModel getFrom();

    public abstract DirectionModel getTo();

    public abstract String getFirstDate();

    public abstract String getSecondDate();

    public abstract String getThirdDate();

    public abstract boolean hasAdhesive();

    public abstract boolean hasFragile();

    public abstract PackageModel getPackage();

    public abstract String getCarrierSpecialInstructions();

    public abstract List<OrderModel> getOrders();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ContentInfoWrapper() {
    }

    protected ContentInfoWrapper(Parcel in) {
    }
}
