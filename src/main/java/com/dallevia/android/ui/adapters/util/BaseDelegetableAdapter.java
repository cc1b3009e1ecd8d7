/*
 * A ListView adapter that hands each row to a delegate chosen by the row model's type. At
 * construction it reads the DelegateAdapters annotation on the concrete subclass, creates each
 * listed class through its no-argument constructor, and stores it under the itemType from that
 * class's DelegateAdapterType annotation. getView then looks up the delegate for the row's
 * getType() and passes it the shared inflater, the row model and whether the row is the last one.
 */
package com.dallevia.android.ui.adapters.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Delegetable adapter
 */
public abstract class BaseDelegetableAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<DelegateAdapterDataModel> mObjects;

	/**
	 * Keyed by item type; filled once from the constructor and not changed afterwards.
	 */
	private SparseArray<DelegateAdapter> mDelegateAdapters;

	/**
	 * by default {@code mViewTypeCount} has value -1
	 * until will be known real value in {@link #initAdapters()} method
	 */
	private int mViewTypeCount = -1;

	public BaseDelegetableAdapter(Context context, List<DelegateAdapterDataModel> objects) {
		mInflater = LayoutInflater.from(context);
		mObjects = objects;

		initAdapters();
	}

	private void initAdapters() {
		mDelegateAdapters = new SparseArray<>();

		DelegateAdapters delegateAdapaterAnnotation = getClass().getAnnotation(DelegateAdapters.class);
		if (delegateAdapaterAnnotation != null) {
			for (Class<?> clazz : delegateAdapaterAnnotation.delegateAdapters()) {
				DelegateAdapterType delegateAdapterAnnotation = clazz.getAnnotation(DelegateAdapterType.class);

				if (delegateAdapterAnnotation == null) {
					throw new IllegalArgumentException("The class " + clazz.getName() + " should have the DelegateAdapterType annotation");
				}

				int itemType = delegateAdapterAnnotation.itemType();
				// Two delegates declaring the same itemType are rejected, since only one could be
				// found by type.
				if (mDelegateAdapters.get(itemType) != null) {
					throw new IllegalArgumentException("Check " + clazz.getName() + ", there are another delegate with the same type");
				}

				// The count is the highest item type plus one, so types should be small
				// non-negative numbers: delegates with types 0 and 3 give a count of 4. Without
				// the annotation the count stays -1.
				if (itemType >= mViewTypeCount) {
					mViewTypeCount = itemType + 1;
				}

				try {
					// Needs an accessible no-argument constructor; any failure, including a failed
					// cast, is rethrown carrying only the message.
					DelegateAdapter adapter = (DelegateAdapter) clazz.newInstance();
					mDelegateAdapters.put(itemType, adapter);
				} catch (Exception e) {
					throw new RuntimeException("Can't instantiate " + clazz.getName() + ": " + e.getMessage());
				}

			}
		}
	}

	@Override
	public final int getCount() {
		return mObjects.size();
	}

	@Override
	public final DelegateAdapterDataModel getItem(int position) {
		return mObjects.get(position);
	}

	public final int getItemType(int position) {
		return getItem(position).getType();
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return mViewTypeCount;
	}

	@Override
	public final int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Returns null when no delegate is registered for the row's type.
	 */
	public final DelegateAdapter getDelegate(int position) {
		return mDelegateAdapters.get(getItemViewType(position));
	}

	public final LayoutInflater getInflater() {
        return mInflater;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DelegateAdapter delegateAdapter = getDelegate(position);
		assert delegateAdapter != null;
		// isLast is true only for the final row, e.g. position 4 of 5 rows.
		return delegateAdapter.getView(convertView, parent, getInflater(), getItem(position), position == getCount() - 1);
	}

}
