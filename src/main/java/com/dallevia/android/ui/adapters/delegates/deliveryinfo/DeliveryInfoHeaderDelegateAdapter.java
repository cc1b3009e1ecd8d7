package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 *
 * Delivery info header list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_HEADER)
public class DeliveryInfoHeaderDelegateAdapter extends HeaderDelegateAdapter {
	/**
	 * Uses TYPE_HEADER, which is 1, so it must not collide with the values 3
	 * to 8 in DeliveryFullInfoItemTypes.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.list_item_delivery_info_header;
	}
}
