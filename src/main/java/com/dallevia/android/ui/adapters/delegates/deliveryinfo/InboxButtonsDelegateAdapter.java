/*
 * Renders the accept/decline button row of the delivery info list and sends button taps to a
 * DeliveryInfoAdapter.OnDeliveryStateCallbacks. The data model carries only that callbacks object
 * and reports TYPE_BUTTONS, the same key the class annotation registers under. getView inflates
 * the row once, stores an InboxButtonsViewHolder as the view's tag, and rebinds the holder to the
 * current model's callbacks on every call, whether the row is new or recycled. The holder attaches
 * its click listeners once, in its constructor, and they read the mutable listener field when a
 * tap happens, so rebinding is enough to retarget a reused row.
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

@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_BUTTONS)
public class InboxButtonsDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		// Rejects any item but the matching model, so a wrong type registration fails here with a
		// clear message rather than as a ClassCastException below.
		if (!(item instanceof InboxButtonsDataModel)) {
			throw new IllegalArgumentException("Item must be instance of InboxButtonsDataModel");
		}
		InboxButtonsDataModel dataModel = (InboxButtonsDataModel) item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_info_buttons, parent, false);
			assert convertView != null;
			InboxButtonsViewHolder viewHolder = new InboxButtonsViewHolder(convertView);
			viewHolder.setOnDeliveryFullInfoCallbacksListener(dataModel.getData());
			convertView.setTag(viewHolder);
		}

		// Runs for both new and recycled rows; a recycled row's tag was set by the branch above
		// when it was first inflated.
		InboxButtonsViewHolder viewHolder = (InboxButtonsViewHolder) convertView.getTag();
		viewHolder.setOnDeliveryFullInfoCallbacksListener(dataModel.getData());

		return convertView;
	}

	public static class InboxButtonsDataModel implements
			DelegateAdapterDataModel<DeliveryInfoAdapter.OnDeliveryStateCallbacks> {

		private final DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		public InboxButtonsDataModel(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}

		@Override
		public DeliveryInfoAdapter.OnDeliveryStateCallbacks getData() {
			return mListener;
		}

		@Override
		public int getType() {
			return DeliveryFullInfoItemTypes.TYPE_BUTTONS;
		}
	}

	public static class InboxButtonsViewHolder {

		private Button mAcceptButton;

		private Button mDeclinedButton;

		private DeliveryInfoAdapter.OnDeliveryStateCallbacks mListener;

		/**
		 * Throws IllegalArgumentException if the layout lacks either button, so a bad layout fails
		 * on its first inflation.
		 */
		public InboxButtonsViewHolder(View rootView) {
			mAcceptButton = (Button) rootView.findViewById(R.id.btn_delivery_accept);
			if (mAcceptButton == null) {
				throw new IllegalArgumentException("Root view must contain Button with " +
						"id == R.id.btn_delivery_accept");
			}
			mDeclinedButton = (Button) rootView.findViewById(R.id.btn_delivery_decline);
			if (mDeclinedButton == null) {
				throw new IllegalArgumentException("Root view must contain Button with " +
						"id == R.id.btn_delivery_decline");
			}

			// The listeners read mListener at tap time, not when they are created, so the latest
			// setOnDeliveryFullInfoCallbacksListener call decides who is notified.
			mAcceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDeliveryAccepted();
				}
			});
			mDeclinedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDeliveryDeclined();
				}
			});
		}

		public void setOnDeliveryFullInfoCallbacksListener(DeliveryInfoAdapter.OnDeliveryStateCallbacks listener) {
			mListener = listener;
		}
	}
}
