// Stand-in for the count-down view
// com.serhatsurguvec.continuablecirclecountdownview.ContinuableCircleCountDownView: draws the time
// left as an arc and the seconds left in the middle. Callers start and resume it themselves with
// the timers ContinuableCircleCountDownView$1 (fresh start) and $2 (resume) and the arc animation
// a_2, through the fields below; a() stops it and keeps the time left.
// (No anonymous classes here: javac would name them ContinuableCircleCountDownView$1, $2.)
package com.serhatsurguvec.continuablecirclecountdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ContinuableCircleCountDownView extends View
{
    /**
     * The arc animation: it shows the time left running down over its duration.
     */
    public static class a_2 extends Animation
    {
        /**
         * Set when the view is stopped; the arc then stays where it is.
         */
        public boolean a;

        final ContinuableCircleCountDownView view;

        public a_2(ContinuableCircleCountDownView view)
        {
            this.view = view;
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            if (!a)
            {
                view.showLeft(getDuration() * (1f - interpolatedTime));
            }
        }
    }

    public interface b_2
    {
        /**
         * The time is up.
         */
        void a();
    }

    /**
     * Total time, ms.
     */
    public long a;

    /**
     * Tick of the timers, ms.
     */
    public long b = 100;

    /**
     * The running timer.
     */
    public CountDownTimer c;

    /**
     * The arc animation.
     */
    public a_2 d;

    /**
     * Finished: the time ran out.
     */
    public boolean e;

    /**
     * Stopped by a().
     */
    public boolean f;

    /**
     * Running.
     */
    public boolean g;

    /**
     * Time left, ms.
     */
    public long h;

    private b_2 listener;
    private float shownPart = 1f;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ContinuableCircleCountDownView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x2E, 0x9E, 0x5B));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTimer(long millis)
    {
        a = millis;
        h = millis;
        shownPart = 1f;
        invalidate();
    }

    public void setListener(b_2 listener)
    {
        this.listener = listener;
    }

    /**
     * Stops the timer and the arc; h keeps the time left.
     */
    public void a()
    {
        if (c != null)
        {
            c.cancel();
        }
        if (d != null)
        {
            d.a = true;
        }
        f = true;
        g = false;
    }

    /**
     * A fresh run of millis begins: the arc starts from that time.
     */
    void begin(long millis)
    {
        h = millis;
        shownPart = 1f;
        showLeft(millis);
    }

    void tick(long millisLeft)
    {
        h = millisLeft;
        showLeft(millisLeft);
    }

    void finish()
    {
        h = 0;
        g = false;
        e = true;
        showLeft(0);
        if (listener != null)
        {
            listener.a();
        }
    }

    /**
     * The arc only shrinks within a run, whether the timer or the animation tells the time.
     */
    void showLeft(float millisLeft)
    {
        float part = a > 0 ? Math.max(0f, millisLeft / a) : 0f;
        if (part < shownPart)
        {
            shownPart = part;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0)
        {
            return;
        }
        float stroke = size / 12f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawOval(bounds, ringPaint);
        canvas.drawArc(bounds, -90f, 360f * shownPart, false, arcPaint);
        textPaint.setTextSize(size / 4f);
        String seconds = String.valueOf((h + 999) / 1000);
        canvas.drawText(seconds, bounds.centerX(),
                bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
