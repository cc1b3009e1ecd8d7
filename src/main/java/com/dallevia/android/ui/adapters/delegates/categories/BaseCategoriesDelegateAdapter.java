/*
 * Renders one row of a category list, an icon and a label, inside a delegate-based list adapter;
 * subclasses choose the layout, build the view holder and fill any extra views. getView inflates a
 * layout only when no recycled view is given, stores a holder in the view's tag, then binds the
 * label and icon and finally calls the subclass hook complementConvertView. The data model carries
 * the category id as the adapter's data value, a label and an icon resource, and leaves the item
 * type to each subclass.
 */
package com.dallevia.android.ui.adapters.delegates.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.delegates.SimpleTextDelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;

public abstract class BaseCategoriesDelegateAdapter<Model extends BaseCategoriesDelegateAdapter.BaseCategoriesDataModel, ViewHolder extends BaseCategoriesDelegateAdapter.BaseCategoriesViewHolder>
        extends DelegateAdapter {

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
        // The check only rejects items that are not category models; the caller must still pass
        // the Model type this adapter was declared with, because the cast below is unchecked.
        if (!(item instanceof BaseCategoriesDataModel)) {
            throw new IllegalArgumentException("Item must be instance of BaseCategoriesDataModel");
        }
        Model model = (Model) item;

        // A recycled view already carries its holder in its tag, so inflation and holder creation
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResourceId(), parent, false);
            assert convertView != null;
            convertView.setTag(getViewHolder(convertView));
        }
        // Every field is rebound on each call, recycled or not, so values from an earlier row
        // never stay on screen.
        ViewHolder tag = (ViewHolder) convertView.getTag();
        tag.setText(model.getLabel());
        tag.setIcon(model.getIconResId());
        // Runs after the shared label and icon are set, so subclasses can bind or override extra
        // views.
        complementConvertView(tag, model);

        return convertView;
    }

    /**
     * Called once per inflated view; the returned holder is stored as the view's tag.
     */
    protected abstract ViewHolder getViewHolder(View convertView);

    protected abstract void complementConvertView(ViewHolder tag, Model model);

    @Override
    protected abstract int getLayoutResourceId();

    /**
     * Immutable row data; the category id is exposed as the data value and getType picks the
     * delegate.
     */
    public static abstract class BaseCategoriesDataModel implements DelegateAdapterDataModel<Integer> {
        private final int mCategoryId;
        private final String mLabel;
        private final int mIconResId;

        public BaseCategoriesDataModel(final int categoryId, final String label, final int iconResId) {
            this.mCategoryId = categoryId;
            this.mLabel = label;
            this.mIconResId = iconResId;
        }

        @Override
        public Integer getData() {
            return mCategoryId;
        }

        @Override
        public abstract int getType();

        public String getLabel() {
            return mLabel;
        }

        public int getIconResId() {
            return mIconResId;
        }
    }

    /**
     * Adds the icon view to the inherited text holder; the layout must contain a view with id
     * icon.
     */
    public static class BaseCategoriesViewHolder extends SimpleTextDelegateAdapter.SimpleTextViewHolder {
        private ImageView mIconView;

        public BaseCategoriesViewHolder(View rootView) {
            super(rootView);
            mIconView = ((ImageView) rootView.findViewById(R.id.icon));
        }

        public void setIcon(int iconResId) {
            mIconView.setImageResource(iconResId);
        }
    }
}
