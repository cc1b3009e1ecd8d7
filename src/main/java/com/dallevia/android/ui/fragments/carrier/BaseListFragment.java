/*
 * A ListFragment base that lets subclasses add header and footer views before the list view
 * exists. addHeaderView and addFooterView queue views while getView() is null, and onViewCreated
 * attaches the queued ones in the order they were added, then empties the queues; once the view
 * exists the calls go straight to the list view. getItem converts a list position into an adapter
 * position by skipping header rows.
 */
package com.dallevia.android.ui.fragments.carrier;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list fragment that keeps header and footer views added before the list view exists
 */
public class BaseListFragment extends ListFragment {
	private static final String TAG = LogUtils.makeLogTag(BaseListFragment.class);

	List<View> mHeadersView = new ArrayList<>();
	List<View> mFootersView = new ArrayList<>();

	protected BaseActivity getBaseActivity() {
		// Throws ClassCastException if the host is not a BaseActivity, and yields null while the
		// fragment is detached.
		return ((BaseActivity) getActivity());
	}

	protected ActionBar getActionBar() {
		return getBaseActivity().getSupportActionBar();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (mHeadersView.size() > 0) {
			for (View headerView : mHeadersView) {
				getListView().addHeaderView(headerView);
			}
		}

		if (mFootersView.size() > 0) {
			for (View footerView : mFootersView) {
				getListView().addFooterView(footerView);
			}
		}

		// Emptying the queues stops a later view recreation from adding the same views twice.
		mHeadersView.clear();
		mFootersView.clear();
	}

	protected void addHeaderView(View headerView) {
		if (getView() == null) {
			mHeadersView.add(headerView);
		} else {
			getListView().addHeaderView(headerView);
		}
	}

	protected void addFooterView(View footerView) {
		if (getView() == null) {
			mFootersView.add(footerView);
		} else {
			getListView().addFooterView(footerView);
		}
	}

	public <T> T getItem(int position) {
		// With headers present the list wraps the adapter in a HeaderViewListAdapter, so positions
		// count header rows: with 2 headers, list position 5 is adapter item 3.
		if (getListView().getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) getListView().getAdapter();
			int headersCount = headerAdapter.getHeadersCount();
			position -= headersCount;
		}

		// Unchecked cast; a wrong T only fails where the caller uses the result.
		return (T) getListAdapter().getItem(position);
	}
}
