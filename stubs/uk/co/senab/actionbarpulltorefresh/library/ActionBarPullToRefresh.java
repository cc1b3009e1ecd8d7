// Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh (not served here): its setup chain
// wires an OnRefreshListener and the pullable child ids into a PullToRefreshLayout stand-in. No
// header is shown in the action bar.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {
    }

    /**
     * Ignores the activity; the real library uses it to add its refresh header over the action
     * bar.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {
        private int[] mPullableViewIds;
        private OnRefreshListener mListener;

        SetupWizard() {
        }

        /** Only the descendants with these ids react to a pull; none given means all children. */
        public SetupWizard theseChildrenArePullable(int... viewIds) {
            mPullableViewIds = viewIds;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(mListener, mPullableViewIds);
        }
    }
}
