package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * A movable text sticker: a StickerView that covers the TextInfo's box and draws its text in the
 * content box, sized so one line fills it. Every change is written back into the TextInfo, so
 * getTextInfo always describes what is shown.
 */
public class TextStickerView extends StickerView {

    public interface TextStickerListener extends StickerListener {
    }

    private static final float MOVE_STEP = 5f;
    private static final float SCALE_STEP = 1.05f;
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 5f;
    private static final float REFERENCE_TEXT_SIZE = 100f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    private TextInfo textInfo;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean gradientEnabled;
    private int gradientStartColor;
    private int gradientEndColor;

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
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
        setListener(listener);
    }

    public boolean getBorderVisibility() {
        return isBorderVisible();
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
    protected BoxInfo getBoxInfo() {
        return textInfo;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (Color.alpha(backgroundPaint.getColor()) > 0) {
            canvas.drawRect(contentRect, backgroundPaint);
        }
        String text = textInfo.getText();
        if (text != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = contentRect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, contentRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    protected void onBoxResized() {
        updatePaint();
    }

    private void setViewScale(float scale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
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
