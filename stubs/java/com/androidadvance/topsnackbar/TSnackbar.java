// Stand-in for the top bar com.androidadvance.topsnackbar.TSnackbar: a bar with a message and an
// optional action at the top of a parent (the FrameLayout at or above the given view).
// a() (no argument) means: take away any bar already showing in the same parent, so one bar is
// shown at a time. b() shows the bar; a(event) dismisses it; a LENGTH_LONG bar goes by itself
// after LONG_MS.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TSnackbar
{
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 0;

    private static final long LONG_MS = 2750;
    private static final String BAR_TAG = "TSnackbar";

    /**
     * The bar's view; its message view has the app's id snackbar_text.
     */
    public final LinearLayout b;

    private final ViewGroup parent;
    private final int duration;
    private final Button action;
    private final Runnable timeout = () -> a(2);

    private TSnackbar(ViewGroup parent, CharSequence text, int duration)
    {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        b = new LinearLayout(context);
        b.setTag(BAR_TAG);
        b.setOrientation(LinearLayout.HORIZONTAL);
        b.setGravity(Gravity.CENTER_VERTICAL);
        b.setPadding(padding, padding, padding, padding);
        b.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        TextView message = new TextView(context);
        message.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        message.setText(text);
        message.setTextColor(Color.WHITE);
        b.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(context);
        action.setVisibility(View.GONE);
        b.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Makes a bar for the FrameLayout at or above view.
     */
    public static TSnackbar a(View view, CharSequence text, int duration)
    {
        View parent = view;
        // Stops at the first FrameLayout, without the library's preference for a
        // CoordinatorLayout; with no FrameLayout above the view this loop throws.
        while (!(parent instanceof FrameLayout))
        {
            parent = (View) parent.getParent();
        }
        return new TSnackbar((ViewGroup) parent, text, duration);
    }

    /**
     * Takes away any bar already showing in the same parent.
     */
    public void a()
    {
        for (int i = parent.getChildCount() - 1; i >= 0; i--)
        {
            View child = parent.getChildAt(i);
            if (child != b && BAR_TAG.equals(child.getTag()))
            {
                parent.removeViewAt(i);
            }
        }
    }

    /**
     * Sets the action button's text and click listener.
     */
    public void a(CharSequence text, View.OnClickListener listener)
    {
        action.setText(text);
        action.setOnClickListener(listener);
        action.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bar at the top of the parent.
     */
    public void b()
    {
        if (b.getParent() == null)
        {
            // Added at once with no slide-in, unlike the library, which animates the bar in from
            // the top and out again.
            parent.addView(b, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (duration == LENGTH_LONG)
        {
            b.removeCallbacks(timeout);
            b.postDelayed(timeout, LONG_MS);
        }
    }

    /**
     * Dismisses the bar; event says why (2 = its time ran out, 3 = the caller's own call).
     */
    public void a(int event)
    {
        // event is ignored and no callback hears of the dismissal, unlike the library, which
        // passes the event to its callback's onDismissed.
        b.removeCallbacks(timeout);
        parent.removeView(b);
    }
}
