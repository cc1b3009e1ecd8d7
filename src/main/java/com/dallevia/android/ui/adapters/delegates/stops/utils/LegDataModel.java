/*
 * Holds one leg for a stops-list row and turns it into ready-to-show strings: a two-digit stop
 * number, the BOL number, and weight and volume text with units. The strings are computed at
 * construction and again on each setLegModel, so the getters return cached text. The adhesive flag
 * and getData read the leg directly. Subclasses supply the type label and decide when additions
 * are available. The listener and package views are only stored for whoever binds the row.
 */
package com.dallevia.android.ui.adapters.delegates.stops.utils;

import android.text.TextUtils;

import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.dallevia.android.ui.adapters.DeliveryStopsAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.widgets.custom.DeliveryContentsPackageView;
import com.dallevia.android.utils.DictionaryUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class LegDataModel<T extends LegModel> implements DelegateAdapterDataModel<T> {
    /**
     * Formats a date as the month name, day and year, and is shared by all instances.
     */
    private static final SimpleDateFormat sFormatter = new SimpleDateFormat("MMMM d, yyyy");

    private T mLeg;

    private int mCategoryId;

    private String mNumber;

    private String mBol;

    private String mWeight;

    private String mVolume;

    private DeliveryStopsAdapter.OnDeliveryStopsCallbacks mListener;

    private List<DeliveryContentsPackageView> mContentsPackages;

    public LegDataModel(T leg, int categoryId, int number) {
        this.mLeg = leg;
        this.mCategoryId = categoryId;
        // Numbers below 10 get a leading zero, so 7 shows as "07" while 12 stays "12".
        if (number < 10) {
            this.mNumber = "0" + String.valueOf(number);
        } else {
            this.mNumber = String.valueOf(number);
        }

        // The display strings are derived once here, so they no longer match the leg if that
        // object is changed in place without calling setLegModel.
        invalidateData();
    }

    public void setLegModel(T leg) {
        this.mLeg = leg;

        invalidateData();
    }

    /**
     * When the leg has no package, weight and volume are null.
     */
    private void invalidateData() {
        /* Calculate data for UI */
        mBol = mLeg.getBolNumber();

        PackageModel pack = mLeg.getPackage();
        // Both are reset first, so a leg without a package leaves them null even when the previous
        // leg had values.
        mWeight = null;
        mVolume = null;
        if (pack != null) {
            // A missing weight or a zero value shows a dash. Otherwise the value is followed by
            // its looked-up unit: 12.5 with a unit that looks up to "kg" gives "12.5 kg", and an
            // empty lookup gives just "12.5".
            if (pack.getWeight() == null) {
                mWeight = "\u2014";
            } else {
                String weightUom = DictionaryUtils.getValue(pack.getWeight().getUnit());
                if (pack.getWeight().getValue() == 0) {
                    mWeight = "\u2014";
                } else {
                    mWeight = new StringBuilder()
                            .append(pack.getWeight().getValue())
                            .append(TextUtils.isEmpty(weightUom)
                                    ? ""
                                    : " " + weightUom)
                            .toString();
                }
            }

            // Volume follows the same dash, zero and unit rules as weight.
            if (pack.getVolume() == null) {
                mVolume = "\u2014";
            } else {
                String volumeUom = DictionaryUtils.getValue(pack.getVolume().getUnit());
                if (pack.getVolume().getValue() == 0) {
                    mVolume = "\u2014";
                } else {
                    mVolume = new StringBuilder()
                            .append(pack.getVolume().getValue())
                            .append(TextUtils.isEmpty(volumeUom)
                                    ? ""
                                    : " " + volumeUom)
                            .toString();
                }
            }
        }
    }

    public void setListener(DeliveryStopsAdapter.OnDeliveryStopsCallbacks listener) {
        this.mListener = listener;
    }

    public void setPackages(List<DeliveryContentsPackageView> deliveryContentsPackageViews) {
        this.mContentsPackages = deliveryContentsPackageViews;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getBol() {
        return mBol;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getVolume() {
        return mVolume;
    }

    public boolean isAdhesive() {
        return mLeg.isHazardousMaterials();
    }

    public DeliveryStopsAdapter.OnDeliveryStopsCallbacks getListener() {
        return mListener;
    }

    public List<DeliveryContentsPackageView> getContentsPackages() {
        return mContentsPackages;
    }

    public String getDate() {
        // This is always the date at the moment of the call, not a date taken from the leg.
        return sFormatter.format(new Date());
    }

    public abstract int getTypeLabelResId();

    public abstract boolean isAddingsAvailable();

    @Override
    public T getData() {
        return mLeg;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            // The model equals the very leg object it wraps, and any other LegDataModel whose leg
            // is equal to this one's; anything else, including null, is unequal.
            if (o == mLeg) {
                result = true;
            } else if (o instanceof LegDataModel<?>) {
                LegDataModel<?> other = (LegDataModel<?>) o;
                if (mLeg.equals(other.getData())) {
                    result = true;
                }
            }
        }

        return result;
    }
}
