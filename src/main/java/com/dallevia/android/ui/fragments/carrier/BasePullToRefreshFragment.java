/*
 * Adds pull-to-refresh to the list fragment. A subclass calls initPullToRefresh with its inflated
 * view, which finds the PullToRefreshLayout (layout_ptr by default) and registers this fragment as
 * listener for the pullable children (the android list by default). A user pull sets a flag that
 * startRefreshing does not set; clearRefreshing and clearRefreshingWithError end the refresh and
 * reset it, and the flag decides whether a network error is shown.
 */
package com.dallevia.android.ui.fragments.carrier;

import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.utils.LogUtils;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Base fragment that keeps all the callbacks and logic for refreshing the data in fragments.
 */
public class BasePullToRefreshFragment extends BaseListFragment implements OnRefreshListener {
	private static final String TAG = LogUtils.makeLogTag(BasePullToRefreshFragment.class);

	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * True only between a user pull and the next clearRefreshing.
	 */
	private boolean mRefreshStartedByUserInteraction;

	protected void initPullToRefresh(View parent) {
		initPullToRefresh(parent, R.id.layout_ptr);
	}

	protected void initPullToRefresh(View parent, int pullToRefreshLayoutId) {
		initPullToRefresh(parent, pullToRefreshLayoutId, android.R.id.list);
	}

	/**
	 * Must run while attached, since setup uses the hosting activity.
	 */
	protected void initPullToRefresh(View parent, int pullToRefreshLayoutId, int... pullableViewIds) {
		mPullToRefreshLayout = (PullToRefreshLayout)parent.findViewById(pullToRefreshLayoutId);
		setupPullToRefresh(pullableViewIds);
	}

	private void setupPullToRefresh(int... pullableViewIds) {

		ActionBarPullToRefresh.from(getBaseActivity())
				.theseChildrenArePullable(pullableViewIds)
				.listener(this)
				.setup(mPullToRefreshLayout);
	}

	@Override
	public void onRefreshStarted(View view) {
		LogUtils.LOGW(TAG, "onRefreshStarted");
		// Only a user pull reaches this callback, so a refresh begun by startRefreshing leaves the
		// flag false.
		mRefreshStartedByUserInteraction = true;
	}

	protected void startRefreshing() {
		// The null check makes calls before initPullToRefresh do nothing.
		if (mPullToRefreshLayout != null)
			mPullToRefreshLayout.setRefreshing(true);
	}

	protected void clearRefreshingWithError(Throwable throwable) {
		// The error is handled before clearing because clearRefreshing resets the flag that
		// handleThrowable reads.
		handleThrowable(throwable);
		clearRefreshing();
	}

	private void handleThrowable(Throwable throwable) {
		BaseActivity activity = getBaseActivity();
		if (activity != null) {
			// Network errors show a toast only for user pulls, JustThrowable errors always do, and
			// any other throwable, or a detached fragment, shows nothing.
			if (throwable instanceof NetworkConnectionException) {
				if (mRefreshStartedByUserInteraction) {
					activity.showToast(ErrorsFabric.getErrorString(activity, 1500));
				}
			} else if (throwable instanceof JustThrowable) {
				JustThrowable justThrowable = (JustThrowable) throwable;
				activity.showToast(ErrorsFabric.getErrorString(activity, justThrowable.getErrorCode()));
			}
		}
	}

	protected void clearRefreshing() {
		if (mPullToRefreshLayout != null)
			mPullToRefreshLayout.setRefreshComplete();

		mRefreshStartedByUserInteraction = false;
	}
}
