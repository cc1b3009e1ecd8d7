// Stand-in for ActionBar-PullToRefresh's OnRefreshListener (not served here).
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    /** Called when the user pulls down on {@code view} far enough to start a refresh. */
    void onRefreshStarted(View view);
}
