/*
 * A press fires one click at once and posts repeatClick on a main-looper handler; repeatClick
 * clicks again and reposts itself every normalInterval ms for as long as touchedView is set.
 * Lifting or cancelling removes the pending post and clears touchedView, which ends the chain.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns holding a view down into repeated clicks: one click at once, another after
 * initialInterval ms, then one every normalInterval ms until the finger lifts.
 */
public class RepeatingTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeatClick = new Runnable() {
        @Override
        public void run() {
            if (touchedView != null) {
                clickListener.onClick(touchedView);
                handler.postDelayed(this, normalInterval);
            }
        }
    };

    public RepeatingTouchListener(int initialInterval, int normalInterval,
                                  View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any chain left from an earlier press, so two posts never run side by side
                // and double the rate.
                handler.removeCallbacks(repeatClick);
                touchedView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                // With 400 and 100, clicks come at 0, 400, 500, 600 ms and so on.
                handler.postDelayed(repeatClick, initialInterval);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatClick);
                if (touchedView != null) {
                    touchedView.setPressed(false);
                }
                touchedView = null;
                break;
        }
        // Consumes every event, moves included, so the up or cancel that stops the repeat reaches
        // this listener.
        return true;
    }
}
