package com.dallevia.android.ui.widgets.mrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ApplicationSettings;
import com.dallevia.android.ui.widgets.stu.SlideToUnlock;

/**
 * Layout that restricts driver from interacting with Activity contents.
 *
 * A slide to unlock widget is included for drivers to be able to remove this restriction.
 */
public class MotionRestrictionLayout extends LinearLayout {

    /**
     * Consumes every touch that reaches the inflated content, so it is not passed to the views
     * beneath. Child views such as the slider are offered the event first.
     */
    private View.OnTouchListener mTouchInterceptor = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    private SlideToUnlock mSlide;
    private SlideToUnlock.OnUnlockListener mUnlockListener;

    public MotionRestrictionLayout(Context context) {
        super(context);
        init();
    }

    public MotionRestrictionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MotionRestrictionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated against this layout, so it keeps its XML size, and attached by addView below.
        View inner = LayoutInflater.from(getContext()).inflate(R.layout.layout_motion_restriction, this, false);
        inner.setOnTouchListener(mTouchInterceptor);
        addView(inner);
        // The layout must contain a SlideToUnlock with id slide_to_unlock; the listener calls here
        // and in setOnUnlockListener depend on it.
        mSlide = (SlideToUnlock) inner.findViewById(R.id.slide_to_unlock);
        mSlide.setOnUnlockListener(mUnlockListener);

        ApplicationSettings as = Chest.ApplicationSettingsDetails.getApplicationSettings();
        // When unlocking is not allowed, the slider is hidden but keeps its space (INVISIBLE, not
        // GONE), so the restriction cannot be lifted from this screen.
        if (!as.isAllowUnlockApp()) {
            mSlide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the listener on the slider, which calls it once its progress reaches the unlock end.
     */
    public void setOnUnlockListener(SlideToUnlock.OnUnlockListener listener) {
        mSlide.setOnUnlockListener(listener);
    }
}
