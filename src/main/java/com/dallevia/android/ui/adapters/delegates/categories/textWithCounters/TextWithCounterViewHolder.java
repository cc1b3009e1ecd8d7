/*
 * View holder for counter rows that adds a counter text view to the base icon and label holder.
 */
package com.dallevia.android.ui.adapters.delegates.categories.textWithCounters;

import android.view.View;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.utils.FontUtils;

public class TextWithCounterViewHolder extends BaseCategoriesDelegateAdapter.BaseCategoriesViewHolder {
    private TextView mCounterTextView;

    public TextWithCounterViewHolder(View rootView) {
        super(rootView);
        // Looked up once per inflated view; later binds only call setText.
        mCounterTextView = (TextView) rootView.findViewById(R.id.tv_counter);
        // The typeface is applied once here, since the holder lives as long as the recycled view.
        FontUtils.setLightTypeface(mCounterTextView);
    }

    public void setCounterText(String countText) {
        mCounterTextView.setText(countText);
    }
}
