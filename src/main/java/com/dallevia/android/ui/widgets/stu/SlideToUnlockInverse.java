/*
 * Mirror of the base slider: the bar starts at its maximum, a drag must begin on the thumb at the
 * right edge, and completion fires when progress reaches 0. It overrides reset, the start
 * position, the touch check, the label fade and the release snapping. Layout and thumb loading
 * come from the parent.
 */
package com.dallevia.android.ui.widgets.stu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

public class SlideToUnlockInverse extends SlideToUnlock {
    public SlideToUnlockInverse(Context context) {
        super(context);
    }

    public SlideToUnlockInverse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToUnlockInverse(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With the default max of 100, setting progress to max passes through the change listener,
     * which restores full label alpha and does not notify.
     */
    @Override
    public void reset() {
        setProgress(getMax());
    }

    @Override
    protected int getInitialProgress(SeekBar seekbar) {
        return getMax();
    }

    @Override
    protected boolean onMotionEventActionDown(MotionEvent event) {
        // True means reject: a touch further from the right edge than the thumb width is ignored
        // for the whole gesture, so the drag must start on the thumb.
        return (event.getX() < getWidth() - getThumbWidth());
    }

    @Override
    protected void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Alpha falls as progress drops: progress 75 gives 0.5 and progress 50 gives 0. Reaching
        // exactly 0 fires the callback.
        setLabelAlpha(1f - (((100 - progress) * 0.02f)));
        if (progress == 0) {
            notifyListener();
        }
    }

    @Override
    protected void onSeekBarStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() > 30) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(seekBar,
                    "progress", 100);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            progressAnimator.start();
        } else if (seekBar.getProgress() <= 30 && seekBar.getProgress() > 0) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(seekBar,
                    "progress", 0);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(150);
            progressAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
