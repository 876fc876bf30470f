package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.AngleUtils;

/**
 * A movable sticker. The view covers the box of its BoxInfo; subclasses draw their content in a
 * content box inset by a handle margin. While the border is visible (selected), four handles sit
 * on the content corners: delete (red, top-left), edit (blue, bottom-left), rotate (green,
 * top-right) and scale (orange, bottom-right). Moves, turns and resizes are written back into
 * the BoxInfo.
 */
abstract class StickerView extends View {

    private static final int HANDLE_MARGIN_DP = 12;
    private static final int ORANGE = 0xFFFF9800;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_SCALE = 3;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF contentRect = new RectF();
    private final float handleMargin;

    private StickerListener listener;
    private boolean borderVisible;

    // State of the touch gesture in progress; finger and centre are in parent coordinates.
    private int mode = MODE_NONE;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private float startRotation;
    private float startDistance;
    private int startWidth;
    private int startHeight;
    private float centerX;
    private float centerY;
    private final int[] parentOffset = new int[2];
    private final AngleUtils startVector = new AngleUtils();

    StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleMargin = HANDLE_MARGIN_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    /** The info holding this view's box, or null while nothing is shown. */
    protected abstract BoxInfo getBoxInfo();

    /** Draws the content into contentRect, which is up to date. */
    protected abstract void drawContent(Canvas canvas);

    /** Called after the scale handle has given the view a new size. */
    protected abstract void onBoxResized();

    /** The largest side the scale handle may give the box, or 0 for no limit. */
    protected int getMaxBoxSide() {
        return 0;
    }

    protected void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    protected boolean isBorderVisible() {
        return borderVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getBoxInfo() == null) {
            return;
        }
        updateContentRect();
        drawContent(canvas);
        if (borderVisible) {
            canvas.drawRect(contentRect, borderPaint);
            drawHandle(canvas, contentRect.left, contentRect.top, Color.RED);
            drawHandle(canvas, contentRect.left, contentRect.bottom, Color.BLUE);
            drawHandle(canvas, contentRect.right, contentRect.top, Color.GREEN);
            drawHandle(canvas, contentRect.right, contentRect.bottom, ORANGE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBoxInfo() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onUp();
            default:
                return mode != MODE_NONE;
        }
    }

    private boolean onDown(MotionEvent event) {
        updateContentRect();
        float x = event.getX();
        float y = event.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        startX = getX();
        startY = getY();
        if (borderVisible) {
            if (isOnHandle(x, y, contentRect.left, contentRect.top)) {
                mode = MODE_NONE;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(this);
                }
                if (listener != null) {
                    listener.onDelete(this);
                }
                return true;
            }
            if (isOnHandle(x, y, contentRect.left, contentRect.bottom)) {
                mode = MODE_NONE;
                if (listener != null) {
                    listener.onEdit(this);
                }
                return true;
            }
            if (isOnHandle(x, y, contentRect.right, contentRect.top)) {
                startGeometryGesture(event);
                mode = MODE_ROTATE;
                if (listener != null) {
                    listener.onRotateDown(this);
                }
                return true;
            }
            if (isOnHandle(x, y, contentRect.right, contentRect.bottom)) {
                startGeometryGesture(event);
                mode = MODE_SCALE;
                if (listener != null) {
                    listener.onScaleDown(this);
                }
                return true;
            }
        }
        if (contentRect.contains(x, y)) {
            mode = MODE_DRAG;
            if (listener != null) {
                listener.onTouchDown(this);
            }
            return true;
        }
        mode = MODE_NONE;
        if (listener != null) {
            listener.onEmptyAreaTap();
        }
        return false;
    }

    private void onMove(MotionEvent event) {
        if (mode == MODE_DRAG) {
            moveTo(startX + event.getRawX() - downRawX, startY + event.getRawY() - downRawY);
            if (listener != null) {
                listener.onTouchMove(this);
            }
        } else if (mode == MODE_ROTATE) {
            float angle = AngleUtils.getAngle(startVector, fingerVector(event));
            setRotation(startRotation + angle);
            getBoxInfo().setRotation(getRotation());
            if (listener != null) {
                listener.onRotateMove(this);
            }
        } else if (mode == MODE_SCALE) {
            float distance = fingerVector(event).length();
            if (startDistance > 0) {
                resizeAroundCenter(distance / startDistance);
            }
            if (listener != null) {
                listener.onScaleMove(this);
            }
        }
    }

    private boolean onUp() {
        int endedMode = mode;
        mode = MODE_NONE;
        if (listener != null) {
            if (endedMode == MODE_DRAG) {
                listener.onTouchUp(this);
            } else if (endedMode == MODE_ROTATE) {
                listener.onRotateUp(this);
            } else if (endedMode == MODE_SCALE) {
                listener.onScaleUp(this);
            }
        }
        return endedMode != MODE_NONE;
    }

    /** Remembers the centre, finger vector and box at the start of a rotate or scale drag. */
    private void startGeometryGesture(MotionEvent event) {
        BoxInfo info = getBoxInfo();
        parentOffset[0] = 0;
        parentOffset[1] = 0;
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(parentOffset);
        }
        // The pivot is the view's centre, so rotation and scale never move the centre.
        centerX = getX() + info.getWidth() / 2f;
        centerY = getY() + info.getHeight() / 2f;
        startVector.set(fingerVector(event));
        startDistance = startVector.length();
        startRotation = getRotation();
        startWidth = info.getWidth();
        startHeight = info.getHeight();
    }

    /** The vector from the view's centre to the finger, in parent coordinates. */
    private AngleUtils fingerVector(MotionEvent event) {
        return new AngleUtils(event.getRawX() - parentOffset[0] - centerX,
                event.getRawY() - parentOffset[1] - centerY);
    }

    /**
     * Scales the start box by factor around its centre. The box stays within getMaxBoxSide
     * when that is set, and never gets smaller than its handles need.
     */
    private void resizeAroundCenter(float factor) {
        int smallerSide = Math.min(startWidth, startHeight);
        int largerSide = Math.max(startWidth, startHeight);
        if (smallerSide <= 0) {
            return;
        }
        int maxSide = getMaxBoxSide();
        if (maxSide > 0) {
            factor = Math.min(factor, (float) maxSide / largerSide);
        }
        factor = Math.max(factor, 4 * handleMargin / smallerSide);
        int width = Math.round(startWidth * factor);
        int height = Math.round(startHeight * factor);
        setBox(centerX - width / 2f, centerY - height / 2f, width, height);
        onBoxResized();
    }

    protected void moveTo(float x, float y) {
        setX(x);
        setY(y);
        getBoxInfo().setPosX(x);
        getBoxInfo().setPosY(y);
    }

    /** Places the view at (x, y) in its parent with the given size, and records it in the info. */
    protected void setBox(float x, float y, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        getBoxInfo().setWidth(width);
        getBoxInfo().setHeight(height);
        moveTo(x, y);
    }

    protected void updateContentRect() {
        contentRect.set(handleMargin, handleMargin,
                getBoxInfo().getWidth() - handleMargin, getBoxInfo().getHeight() - handleMargin);
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleMargin;
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleMargin * 0.75f, handlePaint);
    }
}
