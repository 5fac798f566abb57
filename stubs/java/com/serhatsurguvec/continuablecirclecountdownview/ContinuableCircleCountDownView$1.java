// Stand-in for ContinuableCircleCountDownView$1 of the count-down view: the timer of a fresh
// start, built (view, millis, tick); it runs the view's time down from millis.
package com.serhatsurguvec.continuablecirclecountdownview;

import android.os.CountDownTimer;

public class ContinuableCircleCountDownView$1 extends CountDownTimer
{
    private final ContinuableCircleCountDownView view;

    public ContinuableCircleCountDownView$1(ContinuableCircleCountDownView view, long millis, long tick)
    {
        super(millis, tick);
        this.view = view;
        view.begin(millis);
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
