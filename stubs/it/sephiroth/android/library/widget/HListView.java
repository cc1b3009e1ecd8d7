// Stand-in for HListView's it.sephiroth HListView (not served here): a horizontal LinearLayout
// whose children are rebuilt from its ListAdapter on setAdapter and on every data set change;
// tapping a child calls the OnItemClickListener with that child's position. No scrolling or
// view recycling.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuildChildren();
    }

    private void rebuildChildren() {
        removeAllViews();
        final ListAdapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Always passes a null convertView and builds a view for every item, unlike the real
            // HListView, which recycles views and creates only the visible ones.
            View child = adapter.getView(position, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < adapter.getCount() && adapter.isEnabled(position)) {
                        performItemClick(v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }
}
