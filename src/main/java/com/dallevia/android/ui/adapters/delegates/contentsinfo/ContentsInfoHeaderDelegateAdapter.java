package com.dallevia.android.ui.adapters.delegates.contentsinfo;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 * Item type 1 is TYPE_HEADER; none of the constants declared in ContentsItemTypes itself use it.
 */
@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_HEADER)
public class ContentsInfoHeaderDelegateAdapter extends HeaderDelegateAdapter {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.list_item_contents_header;
    }
}
