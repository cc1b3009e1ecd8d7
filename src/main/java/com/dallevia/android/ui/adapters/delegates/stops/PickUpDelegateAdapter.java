/*
 * Renders a pick-up leg row with a slide-to-pick-up control that asks
 * DeliveryStopsAdapter.OnDeliveryStopsCallbacks to pick the leg up. PickUpDataModel extends
 * LegDataModel with the pick-up label and offers the slider only for in-transit legs not yet
 * picked. getView inflates the row once, keeps a PickUpViewHolder as the tag, and fills the shared
 * leg fields. On each bind it then resets the slider, shows or hides it, labels it and rewires it.
 * The steps mirror DropOffDelegateAdapter and differ in layout, text appearance, slider type and
 * callback.
 */
package com.dallevia.android.ui.adapters.delegates.stops;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.adapters.DeliveryStopsAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegDataModel;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegViewHolder;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment;
import com.dallevia.android.ui.widgets.stu.SlideToPickup;
import com.dallevia.android.ui.widgets.stu.SlideToUnlock;

@DelegateAdapterType(itemType = DeliveryStopsItemTypes.TYPE_STOP_PICK_UP)
public class PickUpDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		if (!(item instanceof PickUpDataModel)) {
			throw new IllegalArgumentException("Item must be instance of PickUpDataModel");
		}

		PickUpDataModel dataModel = (PickUpDataModel) item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_stops_pick_up, parent, false);
			assert convertView != null;
			convertView.setTag(new PickUpViewHolder(convertView));
		}

		PickUpViewHolder viewHolder = (PickUpViewHolder) convertView.getTag();
		viewHolder.setNumber(dataModel.getNumber());
		viewHolder.setBolNumber(dataModel.getBol());
		viewHolder.setLegType(dataModel.getTypeLabelResId());
		viewHolder.setWeight(dataModel.getWeight());
		viewHolder.setVolume(dataModel.getVolume());
		viewHolder.setIsAdhesive(dataModel.isAdhesive());
		viewHolder.setPackages(dataModel.getContentsPackages());
		// Order matters for recycled rows: the slider is reset before its visibility, label and
		// listener are set for this leg.
		viewHolder.resetSlider();
		viewHolder.setSliderAvailable(dataModel.isAddingsAvailable());
		viewHolder.setSliderLabel(dataModel.getDate());
		// The listener and leg are captured in a fresh unlock listener on each bind, replacing the
		// one left by the row's previous item.
		viewHolder.setOnDeliveryStopsListener(dataModel.getListener(), dataModel.getData());

		return convertView;
	}

	public static class PickUpDataModel extends LegDataModel<LegModel> {

		public PickUpDataModel(LegModel leg, int categoryId, int number) {
			super(leg, categoryId, number);
		}

		@Override
		public int getTypeLabelResId() {
			return R.string.label_leg_type_pickup;
		}

		@Override
		public boolean isAddingsAvailable() {
			// Example: an in-transit leg with isPicked false shows the slider; once isPicked
			// becomes true the slider is hidden here, and the drop-off model for the same leg and
			// category offers its slider instead.
			return getCategoryId() == HomeFragment.OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT && !getData().isPicked();
		}

		@Override
		public int getType() {
			return DeliveryStopsItemTypes.TYPE_STOP_PICK_UP;
		}
	}

	public static class PickUpViewHolder extends LegViewHolder {

		private SlideToPickup mSlider;

		public PickUpViewHolder(View root) {
			super(root);

			// Applied once per holder, since the pick-up style does not change from item to item.
			setLegTypeTextAppearance(R.style.TextAppearance_Cloud_Stops_LabelPickUp);

			mSlider = (SlideToPickup) root.findViewById(R.id.stu_pickup);
		}

		public void setOnDeliveryStopsListener(final DeliveryStopsAdapter.OnDeliveryStopsCallbacks listener, final LegModel legModel) {
			mSlider.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
				@Override
				public void onUnlock() {
					// A slide is ignored when no listener is bound.
					if (listener != null) {
						listener.onPickupRequested(legModel);
					}
				}
			});
		}

		public void resetSlider() {
			mSlider.reset();
		}

		public void setSliderLabel(String label) {
			mSlider.setLabel(label);
		}

		public void setSliderAvailable(boolean isSliderAvailable) {
			mSlider.setVisibility(isSliderAvailable ? View.VISIBLE : View.GONE);
		}
	}
}
