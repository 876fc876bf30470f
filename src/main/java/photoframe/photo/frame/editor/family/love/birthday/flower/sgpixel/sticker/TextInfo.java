/*
 * Plain holder of a text sticker's text and style, on top of the box fields it inherits; each
 * field has a getter and a setter that stores the value unchecked.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

/**
 * Everything a TextStickerView shows: its box in parent coordinates, the text and its style.
 * The view writes its changes back here, so this object always describes the sticker.
 */
public class TextInfo extends BoxInfo {
    /**
     * A null text is drawn as nothing and sized as an empty string.
     */
    private String text;
    /**
     * A file name under assets/fonts; null, empty or unloadable gives the default typeface.
     */
    private String fontName;
    private int textColor;
    /**
     * Set on the paint after the text colour, so it replaces that colour's own alpha.
     */
    private int textAlpha;
    /**
     * A zero alpha means no shadow is drawn.
     */
    private int shadowColor;
    /**
     * The shadow's blur radius in px; 0 becomes 0.1, a hard shadow.
     */
    private int shadowProgress;
    /**
     * Shadow offsets in px, with this one and the next: right and down are positive.
     */
    private int leftRightShadow;
    private int topBottomShadow;
    /**
     * Filled behind the text only when its resulting alpha is above zero.
     */
    private int backgroundColor;
    private String backgroundId;
    /**
     * Scales the background colour's own alpha: 255 with 128 gives 255 * 128 / 255 = 128.
     */
    private int backgroundAlpha;
    private String templateName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getLeftRightShadow() {
        return leftRightShadow;
    }

    public void setLeftRightShadow(int leftRightShadow) {
        this.leftRightShadow = leftRightShadow;
    }

    public int getTopBottomShadow() {
        return topBottomShadow;
    }

    public void setTopBottomShadow(int topBottomShadow) {
        this.topBottomShadow = topBottomShadow;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
