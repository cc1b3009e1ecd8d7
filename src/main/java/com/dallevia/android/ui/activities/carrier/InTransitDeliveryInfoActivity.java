package com.dallevia.android.ui.activities.carrier;

/**
 * The details of a delivery in transit; DeliveryInfoFragment tells it by its category.
 */
public class InTransitDeliveryInfoActivity extends DeliveryInfoActivity {
}
