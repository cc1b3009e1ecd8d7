/*
 * Builds and fills list rows for legs shown as picked in the delivery-stops list. getView checks
 * that the item is a PickedDataModel and inflates the picked-stop layout only when no recycled row
 * is given. It keeps a PickedViewHolder in the row's tag and copies each display value from the
 * model into it. PickedDataModel supplies the picked label and the type number 2 that the class
 * annotation registers. PickedViewHolder only changes the style of the leg-type label.
 */
package com.dallevia.android.ui.adapters.delegates.stops;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegDataModel;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegViewHolder;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment;
import com.dallevia.android.utils.LogUtils;

@DelegateAdapterType(itemType = PickedDelegateAdapter.PickedDataModel.ITEM_TYPE)
public class PickedDelegateAdapter extends DelegateAdapter {
    private static final String TAG = LogUtils.makeLogTag(PickedDelegateAdapter.class);

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
        LogUtils.LOGD(TAG, "getView from PickedDelegateAdapter");

        // Any other item type is rejected before the cast, so a misrouted item fails with an
        // IllegalArgumentException rather than a ClassCastException.
        if (!(item instanceof PickedDataModel)) {
            throw new IllegalArgumentException("Item must be instance of PickUpDataModel");
        }

        final PickedDataModel model = (PickedDataModel) item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_delivery_stops_picked, parent, false);
            assert convertView != null;
            convertView.setTag(new PickedViewHolder(convertView));
        }

        // A recycled row keeps the holder made when it was first inflated, so each bind reuses the
        // looked-up views and only resets their contents.
        final PickedViewHolder holder = (PickedViewHolder) convertView.getTag();
        holder.setNumber(model.getNumber());
        holder.setBolNumber(model.getBol());
        holder.setLegType(model.getTypeLabelResId());
        holder.setWeight(model.getWeight());
        holder.setVolume(model.getVolume());
        holder.setIsAdhesive(model.isAdhesive());
        holder.setPackages(model.getContentsPackages());

        return convertView;
    }

    public static class PickedViewHolder extends LegViewHolder {

        public PickedViewHolder(View root) {
            super(root);
            setLegTypeTextAppearance(R.style.TextAppearance_Cloud_Stops_LabelPickUp);
        }
    }

    public static class PickedDataModel extends LegDataModel<LegModel> {
        /**
         * This is the same constant the class annotation uses as itemType, and getType returns it.
         */
        public static final int ITEM_TYPE = 2;

        public PickedDataModel(LegModel pickUp, int categoryId, int number) {
            super(pickUp, categoryId, number);
        }

        @Override
        public int getTypeLabelResId() {
            return R.string.label_leg_type_picked;
        }

        @Override
        public boolean isAddingsAvailable() {
            // True only for legs in the in-transit category that are not yet marked picked.
            return getCategoryId() == HomeFragment.OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT
                    && !getData().isPicked();
        }

        @Override
        public int getType() {
            return ITEM_TYPE;
        }
    }
}
