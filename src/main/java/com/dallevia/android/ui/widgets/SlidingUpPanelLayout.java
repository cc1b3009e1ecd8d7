/*
 * Lays out exactly two children. Child 0 is the content and takes the full height less a collapsed
 * strip; child 1 is the panel, placed against the bottom according to mAnchored. A click on the
 * panel flips mAnchored, requests a new layout and then tells the optional listener which state
 * was entered. In the collapsed state only mCollapsedPanelHeight pixels of the panel show; in the
 * anchored state its whole measured height shows over the content.
 */
package com.dallevia.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two children: the main content, and a panel below it. The panel is collapsed at first,
 * showing only its top, and a tap on it anchors it: it slides up over the content to its full
 * height. Another tap collapses it again.
 */
public class SlidingUpPanelLayout extends ViewGroup implements View.OnClickListener {
    private static final int COLLAPSED_PANEL_HEIGHT_DP = 68;

    private final int mCollapsedPanelHeight;
    private boolean mAnchored;
    private PanelSlideListener mPanelSlideListener;

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);
    }

    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelCollapsed(View panel) {
        }

        @Override
        public void onPanelAnchored(View panel) {
        }
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 68 dp to pixels once. At density 2.0 this gives 136 px, and the cast drops any
        // fraction.
        mCollapsedPanelHeight = (int) (COLLAPSED_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the panel's click handler is attached here. The
        // layout must have inflated a second child.
        getChildAt(1).setOnClickListener(this);
    }

    @Override
    public void onClick(View panel) {
        // The state flips before requestLayout, so the next onLayout already sees it. The listener
        // is called only after the new layout has been requested.
        mAnchored = !mAnchored;
        requestLayout();
        if (mPanelSlideListener != null) {
            if (mAnchored) {
                mPanelSlideListener.onPanelAnchored(panel);
            } else {
                mPanelSlideListener.onPanelCollapsed(panel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content gets exactly the height minus the strip, floored at zero. In a 1000 px
        // layout at density 2 it is 864 px tall, so it never reaches under the collapsed strip.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - mCollapsedPanelHeight), MeasureSpec.EXACTLY));
        // AT_MOST lets the panel be as tall as its own content, capped at the layout's full
        // height.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        final View content = getChildAt(0);
        content.layout(0, 0, width, content.getMeasuredHeight());
        final View panel = getChildAt(1);
        // When collapsed, the top sits 136 px (at density 2) above the bottom and the rest of the
        // panel lies below the edge. When anchored, a 600 px panel in a 1000 px layout gets top
        // 400 and covers the lower part of the content.
        final int panelTop = height - (mAnchored ? panel.getMeasuredHeight() : mCollapsedPanelHeight);
        panel.layout(0, panelTop, width, panelTop + panel.getMeasuredHeight());
    }
}
