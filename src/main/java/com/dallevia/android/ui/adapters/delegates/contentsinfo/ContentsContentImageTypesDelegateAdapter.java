/*
 * Reuses the parent image-types delegate for the contents item type TYPE_CONTENT_IMAGES, changing
 * only the layout resource it inflates.
 */
package com.dallevia.android.ui.adapters.delegates.contentsinfo;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.ContentImageTypesDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_CONTENT_IMAGES)
public class ContentsContentImageTypesDelegateAdapter extends ContentImageTypesDelegateAdapter {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_item_contents_delivery_info_images;
    }
}
