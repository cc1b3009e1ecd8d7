/*
 * Item type codes 3 to 8 for the delivery-info list rows, added to the codes inherited from
 * ItemTypes.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import com.dallevia.android.ui.adapters.delegates.ItemTypes;

public class DeliveryFullInfoItemTypes extends ItemTypes {

	public static final int TYPE_BUTTONS = 3;
	public static final int TYPE_SLIDER = 4;
	public static final int TYPE_CONTENT_IMAGES = 5;
	public static final int TYPE_DIRECTIONAL = 6;
	public static final int TYPE_CONTENTS = 7;
	public static final int TYPE_DRIVER_BUTTON = 8;
}
