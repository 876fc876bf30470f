package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

/**
 * The box a sticker view covers: its position in parent coordinates, size and rotation. The
 * view writes its moves, resizes and turns back here.
 */
public abstract class BoxInfo {
    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
