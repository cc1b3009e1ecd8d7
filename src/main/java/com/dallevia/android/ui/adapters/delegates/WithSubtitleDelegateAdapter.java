package com.dallevia.android.ui.adapters.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.utils.FontUtils;

/**
 * Handles TYPE_WITH_SUBTITLE, which is 2.
 */
@DelegateAdapterType(itemType = ItemTypes.TYPE_WITH_SUBTITLE)
public class WithSubtitleDelegateAdapter extends DelegateAdapter {

    /**
     * Gets a View that displays the data at the specified
     * position in the data set. You can either create a View manually or
     * inflate it from an XML layout file. When the View is inflated,
     * the parent View (GridView, ListView...) will apply layout
     * parameters defined in the layout, unless you use
     * LayoutInflater.inflate(int, android.view.ViewGroup, boolean) to specify a root view
     * to which the layout params will be attached.
     *
     * @param convertView Can be safely reused, if not null.
     * @param parent      The parent that this view will be attached to.
     * @param inflater    This inflater can and should be used
     *                    to inflate the layout when needed.
     * @param item        The data of this item.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
        if(!(item instanceof WithSubtitleDataModel)) {
            throw new IllegalArgumentException("Item must be instance of WithSubtitleDataModel");
        }

        WithSubtitleDataModel dataModel = (WithSubtitleDataModel) item;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_with_subtitle, parent, false);
            assert convertView != null;
            convertView.setTag(new WithSubtitleViewHolder(convertView));
        }

        WithSubtitleViewHolder holder = (WithSubtitleViewHolder) convertView.getTag();
        holder.setText(dataModel.getTitle());
        holder.setSubtitle(dataModel.getData());

        // Both branches set a typeface on every bind, so a recycled row never keeps the previous
        // row's subtitle style.
        if(dataModel.isSubtitleMarkedOut()) {
            holder.setSubtitleTypeface(FontUtils.FONT_REGULAR);
        } else {
            holder.setSubtitleTypeface(FontUtils.FONT_LIGHT);
        }

        return convertView;
    }

    public static class WithSubtitleDataModel implements DelegateAdapterDataModel<String> {
        private final String mTitle;
        private final String mSubTitle;
        /**
         * The default is true, so the two-argument constructor yields a marked-out subtitle.
         */
        private boolean mIsSubtitleMarkedOut = true;

        /**
         * Constructs an instance of this concrete class to hold the given data.
         *
         * @param title The data to be held by this instance.
         */
        public WithSubtitleDataModel(String title, String subTitle) {
            // Null title or subtitle becomes an empty string, so the views never receive null.
            mTitle = title == null ? "" : title;
            mSubTitle = subTitle == null ? "" : subTitle;
        }

        public WithSubtitleDataModel(String title, String subTitle, boolean isSubtitleMarkedOut) {
            // Chaining to the other constructor applies the null defaults first and then overrides
            // the flag.
            this(title, subTitle);
            mIsSubtitleMarkedOut = isSubtitleMarkedOut;
        }

        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getData() {
            return mSubTitle;
        }

        @Override
        public int getType() {
            return ItemTypes.TYPE_WITH_SUBTITLE;
        }

        public boolean isSubtitleMarkedOut() {
            return mIsSubtitleMarkedOut;
        }

        /**
         * Changing the flag affects only later binds. A row already on screen keeps its style
         * until the list redraws it.
         */
        public void setSubtitleMarkedOut(boolean isSubtitleMarkedOut) {
            this.mIsSubtitleMarkedOut = isSubtitleMarkedOut;
        }
    }

    /**
     * This holder is an inner, non-static class, so building one needs an enclosing adapter
     * instance, as getView has.
     */
    public class WithSubtitleViewHolder extends SimpleTextDelegateAdapter.SimpleTextViewHolder {
        private TextView mSubtitleTextView;

        public WithSubtitleViewHolder(View rootView) {
            // The super constructor looks up list_item_text and applies the regular typeface. The
            // layout therefore needs both list_item_text and list_item_subtitle.
            super(rootView);
            mSubtitleTextView = (TextView) rootView.findViewById(R.id.list_item_subtitle);
        }

        public void setSubtitle(String text) {
            mSubtitleTextView.setText(text);
        }

        public void setSubtitleTypeface(int typefaceType) {
            FontUtils.setTypeface(mSubtitleTextView, typefaceType);
        }
    }
}
