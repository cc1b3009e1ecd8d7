/*
 * Integer view-type codes for stream rows. They run 0 to 3 without gaps, because a ListView
 * requires view types from 0 up to below getViewTypeCount.
 */
package com.dallevia.android.ui.adapters.delegates.stream;

public class StreamItemTypes {
    public static final int POST_ITEM_TYPE = 0;
    public static final int POST_WITH_ATTACHMENTS_ITEM_TYPE = 1;
    public static final int COMMENT_ITEM_TYPE = 2;
    public static final int COMMENT_WITH_ATTACHMENT_TYPE = 3;
}
