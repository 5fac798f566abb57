// Stand-in for the frame-animation view kr.pe.burt.android.lib.faimageview.FAImageView: an
// ImageView that shows its frames in turn, one every FRAME_INTERVAL ms, on a Handler. The finish
// listener is called at the end of every cycle; with setLoop(true) the cycles never stop, otherwise
// the frames play once plus the repeat count and the last frame stays.
package kr.pe.burt.android.lib.faimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

public class FAImageView extends ImageView
{
    public interface a_2
    {
        /**
         * A cycle through all frames has ended.
         */
        void a();
    }

    private static final long FRAME_INTERVAL = 300;

    private final ArrayList<Bitmap> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::showNextFrame;
    private a_2 finishListener;
    private boolean loop;
    private int repeatCount;
    private int index;
    private int cycles;
    private boolean running;

    public FAImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Adds a frame at the end.
     */
    public void a(Bitmap frame)
    {
        frames.add(frame);
    }

    /**
     * Stops and drops all frames.
     */
    public void c()
    {
        handler.removeCallbacks(nextFrame);
        running = false;
        frames.clear();
        setImageDrawable(null);
    }

    /**
     * Starts (again) from the first frame.
     */
    public void a()
    {
        handler.removeCallbacks(nextFrame);
        if (frames.isEmpty())
        {
            return;
        }
        index = 0;
        cycles = 0;
        running = true;
        setImageBitmap(frames.get(0));
        handler.postDelayed(nextFrame, FRAME_INTERVAL);
    }

    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }

    public void setAnimationRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
    }

    public void setOnFinishAnimationListener(a_2 listener)
    {
        finishListener = listener;
    }

    private void showNextFrame()
    {
        if (!running || frames.isEmpty())
        {
            return;
        }
        index++;
        boolean cycleEnded = index >= frames.size();
        if (cycleEnded)
        {
            cycles++;
            index = 0;
            if (!loop && cycles > repeatCount)
            {
                running = false;
            }
        }
        if (running)
        {
            setImageBitmap(frames.get(index));
            handler.postDelayed(nextFrame, FRAME_INTERVAL);
        }
        if (cycleEnded && finishListener != null)
        {
            finishListener.a();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (running)
        {
            handler.removeCallbacks(nextFrame);
            handler.postDelayed(nextFrame, FRAME_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
