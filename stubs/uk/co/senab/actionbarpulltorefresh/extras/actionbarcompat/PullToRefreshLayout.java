// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (not served here): a FrameLayout
// that wraps the list. A downward drag that starts on a pullable child which cannot scroll up
// (!canScrollVertically(-1)) sets the refreshing state and calls onRefreshStarted(child). Nothing
// is drawn for the refresh; the refreshing state set by the code is only kept.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private int[] mPullableViewIds;
    private boolean mRefreshing;

    private View mPullTarget;
    private float mInitialY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called by ActionBarPullToRefresh.SetupWizard.setup(). */
    public void setup(OnRefreshListener listener, int[] pullableViewIds) {
        mListener = listener;
        mPullableViewIds = pullableViewIds;
    }

    /**
     * Only stores the flag; the real layout also shows or hides its progress header in the action
     * bar.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    private List<View> pullableViews() {
        List<View> views = new ArrayList<>();
        if (mPullableViewIds == null || mPullableViewIds.length == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                views.add(getChildAt(i));
            }
        } else {
            for (int id : mPullableViewIds) {
                View view = findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    /** The visible pullable view under (x, y) in this layout's coordinates, or null. */
    private View findPullTarget(float x, float y) {
        Rect rect = new Rect();
        for (View view : pullableViews()) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            rect.set(0, 0, view.getWidth(), view.getHeight());
            if (view != this) {
                offsetDescendantRectToMyCoords(view, rect);
            }
            if (rect.contains((int) x, (int) y)) {
                return view;
            }
        }
        return null;
    }

    private void onDown(MotionEvent event) {
        mInitialY = event.getY();
        mPullTarget = findPullTarget(event.getX(), event.getY());
    }

    /** Returns true once a pull has started a refresh during this gesture. */
    private boolean onMove(MotionEvent event) {
        if (mPullTarget == null || mListener == null || mRefreshing) {
            return false;
        }
        // Starts the refresh as soon as the finger has moved just past the touch slop, with no
        // progress shown; the real layout waits for a longer pull scaled to the view's height.
        if (event.getY() - mInitialY > mTouchSlop && !mPullTarget.canScrollVertically(-1)) {
            View target = mPullTarget;
            mPullTarget = null;
            setRefreshing(true);
            mListener.onRefreshStarted(target);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return mPullTarget != null;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullTarget = null;
                return true;
            default:
                return true;
        }
    }
}
