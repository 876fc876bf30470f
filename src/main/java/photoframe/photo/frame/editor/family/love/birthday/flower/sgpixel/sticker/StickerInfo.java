package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.graphics.Bitmap;

/**
 * Everything an ImageStickerView shows: its box in parent coordinates and the picture, either a
 * bitmap or, while the bitmap is null, a URL to load it from. The view writes its changes back.
 */
public class StickerInfo extends BoxInfo {
    private String resName;
    private Bitmap bitmap;
    private String stickerType;
    private String componentType;
    private int alpha;
    private int hue;
    private String url;
    private String xyRotation;
    private String fieldName;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getStickerType() {
        return stickerType;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    /** Opacity, 0 (invisible) to 255 (opaque). */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** The tint colour, or 0 for none. */
    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getXyRotation() {
        return xyRotation;
    }

    public void setXyRotation(String xyRotation) {
        this.xyRotation = xyRotation;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
