package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.AngleUtils;

/**
 * A movable picture sticker. The view covers the StickerInfo's box; the bitmap is drawn centred
 * in a content box inset by a handle margin, keeping its aspect ratio. A null bitmap is loaded
 * from the info's URL. Handles and touch behave as in TextStickerView: while the border is
 * visible, delete (red, top-left), edit (blue, bottom-left), rotate (green, top-right) and scale
 * (orange, bottom-right). Changes are written back into the StickerInfo.
 */
public class ImageStickerView extends View {

    public interface ImageStickerListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDelete(View view);

        void onEdit(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onEmptyAreaTap();
    }

    private static final int HANDLE_MARGIN_DP = 12;
    private static final int ORANGE = 0xFFFF9800;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_SCALE = 3;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentRect = new RectF();
    private final RectF bitmapRect = new RectF();
    private final float handleMargin;

    private StickerInfo stickerInfo;
    private ImageStickerListener listener;
    private boolean borderVisible;
    private int parentWidth;
    private int parentHeight;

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

    public ImageStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleMargin = HANDLE_MARGIN_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    /** The size of the area the sticker lives in; the scale handle keeps the box within it. */
    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /** Moves the view to the info's position, size and rotation and shows its picture. */
    public void setComponentInfo(StickerInfo info) {
        stickerInfo = info;
        setBox(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight());
        setRotation(info.getRotation());
        applyAlpha();
        applyHue();
        if (info.getBitmap() == null && info.getUrl() != null && !info.getUrl().isEmpty()) {
            loadBitmap(info);
        }
        invalidate();
    }

    public StickerInfo getComponentInfo() {
        return stickerInfo;
    }

    public void setOnTouchCallbackListener(ImageStickerListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    /** Sticker opacity, 0-255. */
    public void setAlphaProg(int alpha) {
        stickerInfo.setAlpha(alpha);
        applyAlpha();
        invalidate();
    }

    /** Recolours the sticker's visible pixels with color; 0 removes the tint. */
    public void setHueProg(int color) {
        stickerInfo.setHue(color);
        applyHue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickerInfo == null) {
            return;
        }
        updateContentRect();
        Bitmap bitmap = stickerInfo.getBitmap();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.min(contentRect.width() / bitmap.getWidth(),
                    contentRect.height() / bitmap.getHeight());
            float halfWidth = bitmap.getWidth() * scale / 2;
            float halfHeight = bitmap.getHeight() * scale / 2;
            bitmapRect.set(contentRect.centerX() - halfWidth, contentRect.centerY() - halfHeight,
                    contentRect.centerX() + halfWidth, contentRect.centerY() + halfHeight);
            canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
        }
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
        if (stickerInfo == null) {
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
            stickerInfo.setRotation(getRotation());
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
        parentOffset[0] = 0;
        parentOffset[1] = 0;
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(parentOffset);
        }
        // The pivot is the view's centre, so rotation and scale never move the centre.
        centerX = getX() + stickerInfo.getWidth() / 2f;
        centerY = getY() + stickerInfo.getHeight() / 2f;
        startVector.set(fingerVector(event));
        startDistance = startVector.length();
        startRotation = getRotation();
        startWidth = stickerInfo.getWidth();
        startHeight = stickerInfo.getHeight();
    }

    /** The vector from the view's centre to the finger, in parent coordinates. */
    private AngleUtils fingerVector(MotionEvent event) {
        return new AngleUtils(event.getRawX() - parentOffset[0] - centerX,
                event.getRawY() - parentOffset[1] - centerY);
    }

    /**
     * Scales the start box by factor around its centre. The box stays within the parent size
     * when that is known, and never gets smaller than its handles need.
     */
    private void resizeAroundCenter(float factor) {
        int smallerSide = Math.min(startWidth, startHeight);
        int largerSide = Math.max(startWidth, startHeight);
        if (smallerSide <= 0) {
            return;
        }
        int parentSide = Math.min(parentWidth, parentHeight);
        if (parentSide > 0) {
            factor = Math.min(factor, (float) parentSide / largerSide);
        }
        factor = Math.max(factor, 4 * handleMargin / smallerSide);
        int width = Math.round(startWidth * factor);
        int height = Math.round(startHeight * factor);
        setBox(centerX - width / 2f, centerY - height / 2f, width, height);
        invalidate();
    }

    private void moveTo(float x, float y) {
        setX(x);
        setY(y);
        stickerInfo.setPosX(x);
        stickerInfo.setPosY(y);
    }

    /** Places the view at (x, y) in its parent with the given size, and records it in the info. */
    private void setBox(float x, float y, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        stickerInfo.setWidth(width);
        stickerInfo.setHeight(height);
        moveTo(x, y);
    }

    private void applyAlpha() {
        bitmapPaint.setAlpha(stickerInfo.getAlpha());
    }

    private void applyHue() {
        int hue = stickerInfo.getHue();
        bitmapPaint.setColorFilter(
                hue == 0 ? null : new PorterDuffColorFilter(hue, PorterDuff.Mode.SRC_ATOP));
    }

    private void loadBitmap(final StickerInfo info) {
        Glide.with(getContext()).asBitmap().load(info.getUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                info.setBitmap(resource);
                invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide may recycle the bitmap once the request is cleared, so stop using it.
                info.setBitmap(null);
                invalidate();
            }
        });
    }

    private void updateContentRect() {
        contentRect.set(handleMargin, handleMargin,
                stickerInfo.getWidth() - handleMargin, stickerInfo.getHeight() - handleMargin);
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleMargin;
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleMargin * 0.75f, handlePaint);
    }
}
