package com.dallevia.android.ui.adapters.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;

/**
 * Subclasses supply getLayoutResourceId(). That layout must contain a TextView with id
 * list_item_text, because the row reuses SimpleTextViewHolder.
 */
@DelegateAdapterType(itemType = ItemTypes.TYPE_HEADER)
public abstract class HeaderDelegateAdapter extends DelegateAdapter {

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
        // Only HeaderDataModel is accepted. A plain SimpleTextDataModel fails here even though
        // HeaderDataModel extends it.
        if(!(item instanceof HeaderDataModel)) {
            throw new IllegalArgumentException("Item must be instance of HeaderDataModel");
        }
        HeaderDataModel dataModel = (HeaderDataModel) item;

        if(convertView == null) {
            convertView = inflater.inflate(getLayoutResourceId(), parent, false);
            assert convertView != null;
            // The holder is created once per inflated view. A reused convertView must come from
            // this delegate or the cast below fails.
            convertView.setTag(new SimpleTextDelegateAdapter.SimpleTextViewHolder(convertView));
        }

        SimpleTextDelegateAdapter.SimpleTextViewHolder holder =
                (SimpleTextDelegateAdapter.SimpleTextViewHolder) convertView.getTag();
        holder.setText(dataModel.getData());

        return convertView;
    }

    /**
     * Reports TYPE_HEADER, which matches the annotation on this adapter, so headers keep their own
     * delegate instead of the simple text one.
     */
    public static class HeaderDataModel extends SimpleTextDelegateAdapter.SimpleTextDataModel {

        /**
         * Constructs an instance of this concrete class to hold the given data.
         *
         * @param label The concrete data to be held by this instance.
         */
        public HeaderDataModel(String label) {
            super(label);
        }

        @Override
        public int getType() {
            return ItemTypes.TYPE_HEADER;
        }
    }
}
