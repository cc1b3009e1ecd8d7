/*
 * Names the five states a delivery can be in; each ordinal follows declaration order.
 */
package com.dallevia.android.data.model.carrier.delivery;

public enum DeliveryState {
    NEW, ACCEPTED, REJECTED, IN_TRANSIT, DELIVERED
}
