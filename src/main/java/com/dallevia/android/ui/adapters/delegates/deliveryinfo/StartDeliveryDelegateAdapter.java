/*
 * Renders the delivery info row that holds a slide-to-unlock control, and reports a completed
 * slide as onDeliveryStarted to the item's OnDeliveryStateCallbacks. The model carries only those
 * callbacks and reports TYPE_SLIDER, matching the annotation. getView inflates the row once, keeps
 * a StartDeliveryViewHolder in the view tag, and on every bind resets the slider and rebinds the
 * callbacks. The unlock listener is attached once in the holder and reads the current callbacks
 * when an unlock happens, skipping the call when none are set.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.home.DeliveryInfoAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.widgets.stu.SlideToUnlock;

@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_SLIDER)
public class StartDeliveryDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		if (!(item instanceof StartDeliveryDataModel)) {
			throw new IllegalArgumentException("Item must be instance of StartDeliveryDataModel");
		}
		StartDeliveryDataModel dataModel = (StartDeliveryDataModel) item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_info_slider, parent, false);
			assert convertView != null;
			StartDeliveryViewHolder viewHolder = new StartDeliveryViewHolder(convertView);
			viewHolder.setOnDeliveryFullInfoCallbacksListener(dataModel.getData());
			convertView.setTag(viewHolder);
		}

		StartDeliveryViewHolder viewHolder = (StartDeliveryViewHolder) convertView.getTag();
		// Reset runs on every bind, recycled rows included, so the slider's state is cleared
		// before the new item's callbacks are attached.
		viewHolder.mSlideToUnlock.reset();
		viewHolder.setOnDeliveryFullInfoCallbacksListener(dataModel.getData());

		return convertView;
	}

	public static class StartDeliveryDataModel implements
			DelegateAdapterDataModel<DeliveryInfoAdapter.OnDeliveryStateCallbacks> {

		private final DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		public StartDeliveryDataModel(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}

		@Override
		public DeliveryInfoAdapter.OnDeliveryStateCallbacks getData() {
			return mListener;
		}

		@Override
		public int getType() {
			return DeliveryFullInfoItemTypes.TYPE_SLIDER;
		}
	}

	public static class StartDeliveryViewHolder {

		private SlideToUnlock mSlideToUnlock;

		private DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		public StartDeliveryViewHolder(View rootView) {
			// The slider is required; a layout without stu_delivery_start fails on its first
			// inflation with IllegalArgumentException.
			mSlideToUnlock = (SlideToUnlock) rootView.findViewById(R.id.stu_delivery_start);
			if (mSlideToUnlock == null) {
				throw new IllegalArgumentException("Root view must contain Button with " +
						"id == R.id.stu_delivery_start");
			}

			mSlideToUnlock.setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
				@Override
				public void onUnlock() {
					// Lets the holder receive an unlock before any callbacks are bound, or after
					// null is bound, without crashing.
					if (mListener != null) {
						mListener.onDeliveryStarted();
					}
				}
			});
		}

		public void setOnDeliveryFullInfoCallbacksListener(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}
	}
}
