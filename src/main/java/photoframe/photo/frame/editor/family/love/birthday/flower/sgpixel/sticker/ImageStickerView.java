package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A movable picture sticker: a StickerView that covers the StickerInfo's box and draws the
 * bitmap centred in the content box, keeping its aspect ratio. A null bitmap is loaded from the
 * info's URL. Changes are written back into the StickerInfo.
 */
public class ImageStickerView extends StickerView {

    public interface ImageStickerListener extends StickerListener {
    }

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bitmapRect = new RectF();

    private StickerInfo stickerInfo;
    private int parentWidth;
    private int parentHeight;

    public ImageStickerView(Context context) {
        super(context);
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
        setListener(listener);
    }

    public boolean getBorderVisibility() {
        return isBorderVisible();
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
    protected BoxInfo getBoxInfo() {
        return stickerInfo;
    }

    @Override
    protected void drawContent(Canvas canvas) {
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
    }

    @Override
    protected void onBoxResized() {
        invalidate();
    }

    /** The scale handle keeps the box within the parent size when that is known. */
    @Override
    protected int getMaxBoxSide() {
        return Math.min(parentWidth, parentHeight);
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
}
