// Stand-in for the progress bar com.daasuu.ahp.AnimateHorizontalProgressBar: a horizontal
// ProgressBar (from XML) that animates to a new progress.
package com.daasuu.ahp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar
{
    private static final long ANIMATION_DURATION = 500;

    private ObjectAnimator animator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Moves the progress from where it is to progress over ANIMATION_DURATION ms.
     */
    public void setProgressWithAnim(int progress)
    {
        if (animator != null)
        {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }
}
