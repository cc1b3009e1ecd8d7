/*
 * Item type ids for contents rows; each delegate's annotation and its data model's getType use one
 * of these distinct values.
 */
package com.dallevia.android.ui.adapters.delegates.contentsinfo;

import com.dallevia.android.ui.adapters.delegates.ItemTypes;

public class ContentsItemTypes extends ItemTypes {

    public static final int TYPE_DIRECTIONAL = 3;

    public static final int TYPE_WEIGHT_VOLUME = 4;

    public static final int TYPE_CONTENT_IMAGES = 5;

    public static final int TYPE_ORDERS_INFO = 7;

    public static final int TYPE_CARRIER_INFO = 8;
    
}
