/*
 * Integer view-type keys 0 to 4 under which the stop delegate adapters are registered and which
 * their data models return from getType.
 */
package com.dallevia.android.ui.adapters.delegates.stops;

public class DeliveryStopsItemTypes {

	public static final int TYPE_STOP_INFO = 0;
	public static final int TYPE_STOP_PICK_UP = 1;
	public static final int TYPE_STOP_PICKED = 2;
	public static final int TYPE_STOP_DROP_OFF = 3;
	public static final int TYPE_STOP_DROPPED = 4;

}
