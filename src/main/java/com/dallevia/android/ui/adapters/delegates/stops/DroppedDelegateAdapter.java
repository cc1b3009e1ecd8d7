/*
 * Renders a leg that has already been dropped off, using the shared LegViewHolder with no slider,
 * so the row offers no action. DroppedDataModel extends LegDataModel with the dropped label and an
 * ImageAdapter built at construction from the leg's proofs of delivery, which getImageAdapter
 * exposes. getView inflates the row once, keeps a LegViewHolder as the tag, and rebinds the common
 * leg fields on every call.
 */
package com.dallevia.android.ui.adapters.delegates.stops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.adapters.ImageAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegDataModel;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegViewHolder;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment;

@DelegateAdapterType(itemType = DeliveryStopsItemTypes.TYPE_STOP_DROPPED)
public class DroppedDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		if (!(item instanceof DroppedDataModel)) {
			throw new IllegalArgumentException("Item must be instance of DroppedDataModel");
		}

		DroppedDataModel dataModel = (DroppedDataModel) item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_stops_dropped, parent, false);
			assert convertView != null;
			// The plain LegViewHolder is enough because this row has no slider to wire.
			convertView.setTag(new LegViewHolder(convertView));
		}

		LegViewHolder viewHolder = (LegViewHolder) convertView.getTag();
		viewHolder.setNumber(dataModel.getNumber());
		viewHolder.setBolNumber(dataModel.getBol());
		viewHolder.setLegType(dataModel.getTypeLabelResId());
		viewHolder.setWeight(dataModel.getWeight());
		viewHolder.setVolume(dataModel.getVolume());
		viewHolder.setIsAdhesive(dataModel.isAdhesive());
		viewHolder.setPackages(dataModel.getContentsPackages());

		return convertView;
	}

	public static class DroppedDataModel extends LegDataModel<LegModel> {

		private ImageAdapter mImageAdapter;

		public DroppedDataModel(LegModel leg, int categoryId, int number, Context context) {
			super(leg, categoryId, number);
			// Takes a Context so the ImageAdapter can be built here, once per model rather than
			// once per bind.
			mImageAdapter = new ImageAdapter(context, leg.getProofsOfDelivery());
		}

		public ImageAdapter getImageAdapter() {
			return mImageAdapter;
		}

		@Override
		public int getTypeLabelResId() {
			return R.string.label_leg_type_dropped;
		}

		@Override
		public boolean isAddingsAvailable() {
			// Unlike the drop-off rule, this checks only the category and ignores isPicked.
			return getCategoryId() == HomeFragment.OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT;
		}


		@Override
		public int getType() {
			return DeliveryStopsItemTypes.TYPE_STOP_DROPPED;
		}
	}

}
