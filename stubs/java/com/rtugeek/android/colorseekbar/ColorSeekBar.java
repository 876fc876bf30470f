// Stand-in for the third-party ColorSeekBar widget (com.rtugeek.android:colorseekbar), which is not available in this build.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal colour bar; touching or dragging picks the colour under the finger. */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * A fixed palette in this stub; the library's bar takes its colours from the colorSeeds
     * attribute or from setColorSeeds.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE
    };
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private OnColorChangeListener listener;
    /**
     * The range is fixed at 0 to 100 here, while the library lets the maximum be changed with
     * setMaxPosition.
     */
    private int position; // 0..100

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    /**
     * The attributes reach only the View base class here; the library's widget also reads its own
     * XML attributes, such as colorSeeds.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.DKGRAY);
        thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float top = h / 3f;
        float bottom = h * 2f / 3f;
        barRect.set(getPaddingLeft(), top, w - getPaddingRight(), bottom);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(barRect, barPaint);
        float x = barRect.left + barRect.width() * position / 100f;
        float radius = getHeight() / 3f;
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float width = barRect.width() > 0 ? barRect.width() : getWidth();
            float x = event.getX() - barRect.left;
            int pos = width > 0 ? Math.round(x / width * 100f) : 0;
            position = Math.max(0, Math.min(100, pos));
            invalidate();
            if (listener != null) {
                listener.onColorChangeListener(position, 0, colorAt(position));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The gradient's colour at a position from 0 to 100. */
    private static int colorAt(int position) {
        float f = position / 100f * (COLORS.length - 1);
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(
                mix(Color.red(a), Color.red(b), t),
                mix(Color.green(a), Color.green(b), t),
                mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }
}
