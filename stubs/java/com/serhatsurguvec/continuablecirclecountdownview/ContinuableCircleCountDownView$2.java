// Stand-in for ContinuableCircleCountDownView$2 of the count-down view: the timer of a resume,
// built (view, millis left, tick); the arc goes on from where the view was stopped.
package com.serhatsurguvec.continuablecirclecountdownview;

import android.os.CountDownTimer;

public class ContinuableCircleCountDownView$2 extends CountDownTimer
{
    private final ContinuableCircleCountDownView view;

    public ContinuableCircleCountDownView$2(ContinuableCircleCountDownView view, long millis, long tick)
    {
        super(millis, tick);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        view.tick(millisUntilFinished);
    }

    @Override
    public void onFinish()
    {
        view.finish();
    }
}
