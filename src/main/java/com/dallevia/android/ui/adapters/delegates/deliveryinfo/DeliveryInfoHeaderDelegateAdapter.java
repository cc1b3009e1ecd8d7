package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 *
 * Delivery info header list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = 1)
public class DeliveryInfoHeaderDelegateAdapter extends HeaderDelegateAdapter {
	/**
	 * Uses the literal type 1 instead of a constant here, so it must not collide with the values 3
	 * to 8 in DeliveryFullInfoItemTypes.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.list_item_delivery_info_header;
	}
}
