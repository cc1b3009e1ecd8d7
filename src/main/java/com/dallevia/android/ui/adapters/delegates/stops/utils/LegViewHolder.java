/*
 * Finds and styles the views of a leg row once, then exposes setters that fill them on each bind.
 * The constructor looks up each view by id, applies typefaces and sets the adhesive icon image.
 * Subclasses style the leg-type label through setLegTypeTextAppearance. setPackages moves prebuilt
 * package views into the row's package container.
 */
package com.dallevia.android.ui.adapters.delegates.stops.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.widgets.custom.DeliveryContentsPackageView;
import com.dallevia.android.utils.FontUtils;

import java.util.List;

public class LegViewHolder {

    private TextView mNumber;

    private TextView mBolNumber;

    private TextView mLegType;

    private TextView mWeight;

    private TextView mVolume;

    private ImageView mContentsType;

    private LinearLayout mPackagesContainer;

    /**
     * The root must contain every id looked up here; a missing one leaves a null field that fails
     * at the first call made on it.
     */
    public LegViewHolder(View root) {
        mNumber = (TextView) root.findViewById(R.id.tv_contents_number);
        FontUtils.setRegularTypeface(mNumber);

        TextView tvBol = (TextView) root.findViewById(R.id.label_bol);
        FontUtils.setMediumTypeface(tvBol);

        mBolNumber = (TextView) root.findViewById(R.id.tv_bol);
        FontUtils.setMediumTypeface(mBolNumber);

        mLegType = (TextView) root.findViewById(R.id.tv_leg_type);

        mWeight = (TextView) root.findViewById(R.id.tv_contents_weight);
        FontUtils.setMediumTypeface(mWeight);

        mVolume = (TextView) root.findViewById(R.id.tv_contents_volume);
        FontUtils.setMediumTypeface(mVolume);

        mContentsType = (ImageView) root.findViewById(R.id.iv_contents_type);
        // The icon image is set only once here; setIsAdhesive just toggles its visibility.
        mContentsType.setImageResource(R.drawable.ic_contents_type_adhesive_small);

        mPackagesContainer = (LinearLayout) root.findViewById(R.id.container_packages);
    }

    protected void setLegTypeTextAppearance(int textAppearanceResId) {
        // The light typeface is applied after the appearance, so the appearance's own typeface
        // does not replace it.
        mLegType.setTextAppearance(mLegType.getContext(), textAppearanceResId);
        FontUtils.setLightTypeface(mLegType);
    }

    public void setNumber(String number) {
        mNumber.setText(number);
    }

    public void setBolNumber(String bolNumber) {
        mBolNumber.setText(bolNumber);
    }

    public void setLegType(int resId) {
        mLegType.setText(resId);
    }

    public void setLegType(String legType) {
        mLegType.setText(legType);
    }

    public void setWeight(String weight) {
        mWeight.setText(weight);
    }

    public void setVolume(String volume) {
        mVolume.setText(volume);
    }

    public void setIsAdhesive(boolean isAdhesive) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between adhesive and non-adhesive legs.
        mContentsType.setVisibility(isAdhesive
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    public void setPackages(List<DeliveryContentsPackageView> deliveryContentsPackageViews) {
        // The container is cleared first, so a recycled row drops the previous leg's packages; a
        // null or empty list leaves it empty.
        mPackagesContainer.removeAllViews();
        if (deliveryContentsPackageViews != null && deliveryContentsPackageViews.size() > 0) {
            for (DeliveryContentsPackageView contentsPackage : deliveryContentsPackageViews) {
                // A view can have only one parent, and addView rejects a view that already has
                // one, so each package view is detached from the row that showed it before.
                if (contentsPackage.getParent() != null) {
                    ((ViewGroup) contentsPackage.getParent()).removeView(contentsPackage);
                }
                mPackagesContainer.addView(contentsPackage);
            }
        }
    }
}
