package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.AngleUtils;

/**
 * A movable text sticker. The view covers the TextInfo's box; the text is drawn in a content box
 * inset by a handle margin, sized so one line fills its width. While the border is visible
 * (selected), four handles sit on the content corners: delete (red, top-left), edit (blue,
 * bottom-left), rotate (green, top-right) and scale (orange, bottom-right). Every change is
 * written back into the TextInfo, so getTextInfo always describes what is shown.
 */
public class TextStickerView extends View {

    public interface TextStickerListener {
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
    private static final float MOVE_STEP = 5f;
    private static final float SCALE_STEP = 1.05f;
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;
    private static final float REFERENCE_TEXT_SIZE = 100f;
    private static final int ORANGE = 0xFFFF9800;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_SCALE = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentRect = new RectF();
    private final float handleMargin;

    private TextInfo textInfo;
    private Typeface typeface = Typeface.DEFAULT;
    private TextStickerListener listener;
    private boolean borderVisible;
    private boolean gradientEnabled;
    private int gradientStartColor;
    private int gradientEndColor;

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

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleMargin = HANDLE_MARGIN_DP * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows info in this view. With keepGeometry false the view moves to the info's position,
     * size and rotation; with true the info takes over the box this view already has.
     */
    public void setTextInfo(TextInfo info, boolean keepGeometry) {
        if (keepGeometry && textInfo != null) {
            info.setPosX(textInfo.getPosX());
            info.setPosY(textInfo.getPosY());
            info.setWidth(textInfo.getWidth());
            info.setHeight(textInfo.getHeight());
            info.setRotation(textInfo.getRotation());
        }
        textInfo = info;
        typeface = loadTypeface(info.getFontName());
        setBox(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight());
        setRotation(info.getRotation());
        updatePaint();
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void setOnTouchCallbackListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** fontFileName is a file in assets/fonts, for example "f2.ttf". */
    public void setTextFont(String fontFileName) {
        textInfo.setFontName(fontFileName);
        typeface = loadTypeface(fontFileName);
        updatePaint();
    }

    /** A flat colour; it replaces any gradient. */
    public void setTextColor(int color) {
        gradientEnabled = false;
        textInfo.setTextColor(color);
        updatePaint();
    }

    /** A left-to-right gradient across the text box, drawn instead of the flat colour. */
    public void setTextGradient(int startColor, int endColor) {
        gradientEnabled = true;
        gradientStartColor = startColor;
        gradientEndColor = endColor;
        updatePaint();
    }

    public boolean hasTextGradient() {
        return gradientEnabled;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public void setTextShadowColor(int color) {
        textInfo.setShadowColor(color);
        updatePaint();
    }

    /** The shadow's blur radius in px. */
    public void setTextShadowProg(int progress) {
        textInfo.setShadowProgress(progress);
        updatePaint();
    }

    /** Replaces the alpha, 0-255, of the shadow colour. */
    public void setTextShadowOpacity(int opacity) {
        int color = textInfo.getShadowColor();
        textInfo.setShadowColor(
                Color.argb(opacity, Color.red(color), Color.green(color), Color.blue(color)));
        updatePaint();
    }

    /** Horizontal shadow offset in px, positive to the right. */
    public void setLeftRightShadow(int offset) {
        textInfo.setLeftRightShadow(offset);
        updatePaint();
    }

    /** Vertical shadow offset in px, positive downwards. */
    public void setTopBottomShadow(int offset) {
        textInfo.setTopBottomShadow(offset);
        updatePaint();
    }

    /** Text opacity, 0-255. */
    public void setTextAlpha(int alpha) {
        textInfo.setTextAlpha(alpha);
        updatePaint();
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void moveLeft() {
        moveTo(getX() - MOVE_STEP, getY());
    }

    public void moveRight() {
        moveTo(getX() + MOVE_STEP, getY());
    }

    public void moveUp() {
        moveTo(getX(), getY() - MOVE_STEP);
    }

    public void moveDown() {
        moveTo(getX(), getY() + MOVE_STEP);
    }

    public void scaleUp() {
        setViewScale(getScaleX() * SCALE_STEP);
    }

    public void scaleDown() {
        setViewScale(getScaleX() / SCALE_STEP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textInfo == null) {
            return;
        }
        updateContentRect();
        if (Color.alpha(backgroundPaint.getColor()) > 0) {
            canvas.drawRect(contentRect, backgroundPaint);
        }
        String text = textInfo.getText();
        if (text != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = contentRect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, contentRect.centerX(), baseline, textPaint);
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
        if (textInfo == null) {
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
            textInfo.setRotation(getRotation());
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
        centerX = getX() + textInfo.getWidth() / 2f;
        centerY = getY() + textInfo.getHeight() / 2f;
        startVector.set(fingerVector(event));
        startDistance = startVector.length();
        startRotation = getRotation();
        startWidth = textInfo.getWidth();
        startHeight = textInfo.getHeight();
    }

    /** The vector from the view's centre to the finger, in parent coordinates. */
    private AngleUtils fingerVector(MotionEvent event) {
        return new AngleUtils(event.getRawX() - parentOffset[0] - centerX,
                event.getRawY() - parentOffset[1] - centerY);
    }

    /** Scales the start box by factor, keeping the centre in place and the box usable. */
    private void resizeAroundCenter(float factor) {
        int smallerSide = Math.min(startWidth, startHeight);
        if (smallerSide <= 0) {
            return;
        }
        factor = Math.max(factor, 4 * handleMargin / smallerSide);
        int width = Math.round(startWidth * factor);
        int height = Math.round(startHeight * factor);
        setBox(centerX - width / 2f, centerY - height / 2f, width, height);
        updatePaint();
    }

    private void setViewScale(float scale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    private void moveTo(float x, float y) {
        setX(x);
        setY(y);
        textInfo.setPosX(x);
        textInfo.setPosY(y);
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
        textInfo.setWidth(width);
        textInfo.setHeight(height);
        moveTo(x, y);
    }

    /** Applies the info's style to the paint and fits the text into the content box. */
    private void updatePaint() {
        updateContentRect();
        textPaint.setTypeface(typeface);
        textPaint.setColor(textInfo.getTextColor());
        textPaint.setAlpha(textInfo.getTextAlpha());
        if (gradientEnabled) {
            textPaint.setShader(new LinearGradient(contentRect.left, 0, contentRect.right, 0,
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        } else {
            textPaint.setShader(null);
        }
        int shadowColor = textInfo.getShadowColor();
        if (Color.alpha(shadowColor) == 0) {
            textPaint.clearShadowLayer();
        } else {
            // A zero radius would remove the shadow, so the smallest gives a hard shadow.
            textPaint.setShadowLayer(Math.max(0.1f, textInfo.getShadowProgress()),
                    textInfo.getLeftRightShadow(), textInfo.getTopBottomShadow(), shadowColor);
        }
        int background = textInfo.getBackgroundColor();
        backgroundPaint.setColor(background);
        backgroundPaint.setAlpha(Color.alpha(background) * textInfo.getBackgroundAlpha() / 255);
        fitTextSize();
        invalidate();
    }

    /** Picks the largest text size at which one line fits both the width and the height. */
    private void fitTextSize() {
        String text = textInfo.getText() == null ? "" : textInfo.getText();
        textPaint.setTextSize(REFERENCE_TEXT_SIZE);
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float factor = textHeight > 0 ? contentRect.height() / textHeight : 1f;
        if (textWidth > 0) {
            factor = Math.min(factor, contentRect.width() / textWidth);
        }
        textPaint.setTextSize(Math.max(1f, REFERENCE_TEXT_SIZE * factor));
    }

    private void updateContentRect() {
        contentRect.set(handleMargin, handleMargin,
                textInfo.getWidth() - handleMargin, textInfo.getHeight() - handleMargin);
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleMargin;
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleMargin * 0.75f, handlePaint);
    }

    private Typeface loadTypeface(String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
