/*
 * Integer item-type ids shared by the delegate adapters and their data models.
 */
package com.dallevia.android.ui.adapters.delegates;

public class ItemTypes {
    public static final int TYPE_SIMPLE_TEXT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_WITH_SUBTITLE = 2;
}
