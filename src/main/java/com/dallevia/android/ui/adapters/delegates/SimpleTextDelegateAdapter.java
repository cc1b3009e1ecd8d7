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
 * Handles TYPE_SIMPLE_TEXT, which is 0.
 */
@DelegateAdapterType(itemType = ItemTypes.TYPE_SIMPLE_TEXT)
public class SimpleTextDelegateAdapter extends DelegateAdapter {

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
        // The instanceof check also lets subclasses through, such as HeaderDataModel, which then
        // render with the simple text layout.
        if(!(item instanceof SimpleTextDataModel)) {
            throw new IllegalArgumentException("Item must be instance of SimpleTextDataModel");
        }

        SimpleTextDataModel dataModel = (SimpleTextDataModel) item;

        // A holder is made only on inflation. A recycled convertView must have been inflated here,
        // or the cast of its tag fails.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_simple_text, parent, false);
            assert convertView != null;
            convertView.setTag(new SimpleTextViewHolder(convertView));
        }

        SimpleTextViewHolder holder = (SimpleTextViewHolder) convertView.getTag();
        holder.setText(dataModel.getData());

        return convertView;
    }

    /**
     * The label is stored exactly as given, so null is passed straight through to the TextView.
     * This differs from WithSubtitleDataModel, which turns null into an empty string.
     */
    public static class SimpleTextDataModel implements DelegateAdapterDataModel<String> {
        private final String mLabel;

        /**
         * Constructs an instance of this concrete class to hold the given data.
         *
         * @param label The data to be held by this instance.
         */
        public SimpleTextDataModel(String label) {
            mLabel = label;
        }

        @Override
        public String getData() {
            return mLabel;
        }

        @Override
        public int getType() {
            return ItemTypes.TYPE_SIMPLE_TEXT;
        }
    }

    public static class SimpleTextViewHolder {
        private TextView mTextView;

        /**
         * The regular typeface is applied only once, when the holder is built. A later
         * setTitleTypeface call stays on the recycled view until it is changed again.
         */
        public SimpleTextViewHolder(View rootView) {
            mTextView = (TextView) rootView.findViewById(R.id.list_item_text);
            FontUtils.setRegularTypeface(mTextView);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        /**
         * typefaceType is passed unchanged to FontUtils.
         */
        public void setTitleTypeface(int typefaceType) {
            FontUtils.setTypeface(mTextView, typefaceType);
        }
    }
}
