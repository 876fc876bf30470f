package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture, like ScaleGestureDetector but also reporting the vector between
 * the fingers so the caller can measure rotation. Coordinates are those of the events passed in.
 */
public class MultiTouchDetector {

    /**
     * Gesture callbacks. When onGestureUpdate returns true the current span becomes the
     * "previous" one, so the next scale factor is measured from here; returning false keeps
     * measuring from the gesture start.
     */
    public static abstract class MultiTouchCallback {

        /** Returning false declines the gesture. */
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onGestureEnd(View view, MultiTouchDetector detector) {
        }
    }

    private final MultiTouchCallback callback;
    private final AngleUtils previousSpan = new AngleUtils();
    private final AngleUtils currentSpan = new AngleUtils();
    private float focusX;
    private float focusY;
    private boolean inProgress;

    public MultiTouchDetector(MultiTouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Always returns true, as ScaleGestureDetector does: the view it serves then takes the
     * gesture's ACTION_DOWN, so its parent keeps sending it the gesture's later events.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() == 2) {
                    readPointers(event);
                    previousSpan.set(currentSpan);
                    inProgress = callback.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    readPointers(event);
                    if (callback.onGestureUpdate(view, this)) {
                        previousSpan.set(currentSpan);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    callback.onGestureEnd(view, this);
                }
                break;
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** The x of the midpoint between the two fingers. */
    public float getFocusX() {
        return focusX;
    }

    /** The y of the midpoint between the two fingers. */
    public float getFocusY() {
        return focusY;
    }

    /** The vector from the first finger to the second. */
    public AngleUtils getCurrentSpanVector() {
        return currentSpan;
    }

    /** Current span length over the previous one, or 1 when there is no previous span. */
    public float getScaleFactor() {
        float previous = previousSpan.length();
        return previous > 0 ? currentSpan.length() / previous : 1.0f;
    }

    private void readPointers(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        currentSpan.x = x1 - x0;
        currentSpan.y = y1 - y0;
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
    }
}
