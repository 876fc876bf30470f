package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * A 2-D vector in screen coordinates (y grows downwards), used to measure twist angles.
 */
public class AngleUtils {
    public float x;
    public float y;

    public AngleUtils() {
    }

    public AngleUtils(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(AngleUtils other) {
        x = other.x;
        y = other.y;
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /**
     * The signed angle in degrees, -180..180, that turns from onto to. Positive is clockwise on
     * screen: from (1, 0) to (0, 1) is +90. A zero vector gives 0.
     */
    public static float getAngle(AngleUtils from, AngleUtils to) {
        float cross = from.x * to.y - from.y * to.x;
        float dot = from.x * to.x + from.y * to.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
