/*
 * Renders a row holding a single driver-info button whose click is forwarded to an
 * OnDeliveryStateCallbacks listener. DeliveryDriverInfoDataModel carries only that listener.
 * getView passes the listener to the DeliveryDriverInfoViewHolder kept in the row's tag, and the
 * holder's click handler reads whatever listener the holder holds at the moment of the click.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.home.DeliveryInfoAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 *
 * Driver info button list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_DRIVER_BUTTON)
public class DriverDeliveryInfoDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		if (!(item instanceof DeliveryDriverInfoDataModel)) {
			throw new IllegalArgumentException("Item must be instance of DeliveryDriverInfoDataModel");
		}

		final DeliveryDriverInfoDataModel dm = (DeliveryDriverInfoDataModel) item;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_info_driver_button, parent, false);

			assert convertView != null;

			// A new holder gets the listener here, and the call after the if-block sets it again
			// for both new and recycled rows.
			DeliveryDriverInfoViewHolder viewHolder = new DeliveryDriverInfoViewHolder(convertView);
			viewHolder.setOnDeliveryFullInfoCallbacksListener(dm.getData());
			convertView.setTag(viewHolder);
		}

		final DeliveryDriverInfoViewHolder viewHolder = (DeliveryDriverInfoViewHolder) convertView.getTag();
		// This runs on every call because the click handler is attached only once per inflated
		// view. A recycled row must be pointed at the listener of the item it now shows.
		viewHolder.setOnDeliveryFullInfoCallbacksListener(dm.getData());

		return convertView;
	}

	public static class DeliveryDriverInfoViewHolder {

		private Button mDriverInfoButton;
		private DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		public DeliveryDriverInfoViewHolder(View convertView) {

			mDriverInfoButton = (Button) convertView.findViewById(R.id.btn_driver_info);

			if (mDriverInfoButton == null) {
				throw new IllegalArgumentException(
						"Root view must contain Button with id == " + "R.id.btn_delivery_accept");
			}

			// The handler reads mListener when the click happens instead of capturing it, so a
			// later call to setOnDeliveryFullInfoCallbacksListener takes effect without attaching
			// a new handler. The listener must be non-null by the first click.
			mDriverInfoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDriverDeliveryInfoClicked();
				}
			});
		}

		public void setOnDeliveryFullInfoCallbacksListener(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}
	}

	public static class DeliveryDriverInfoDataModel
			implements DelegateAdapterDataModel<DeliveryInfoAdapter.OnDeliveryStateCallbacks> {

		private final DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		/**
		 * The listener given here is the callbacks target that getData returns to the adapter.
		 */
		public DeliveryDriverInfoDataModel(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}

		@Override
		public DeliveryInfoAdapter.OnDeliveryStateCallbacks getData() {
			return mListener;
		}

		@Override
		public int getType() {
			return DeliveryFullInfoItemTypes.TYPE_DRIVER_BUTTON;
		}
	}
}
