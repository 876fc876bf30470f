package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;

/**
 * Shared helpers and option lists used by every screen: the network check, the saved-images
 * folder, the button and panel animations, and the bundled fonts, colours, overlays and frames.
 */
public class AppUtils {

    /**
     * Sticker categories shown when the feed can't be had.
     */
    public static String[] defaultCategories = {"Love", "Birthday", "Flower"};

    /**
     * Font files in assets/fonts. The first one is the default of a new text.
     */
    public static String[] fontNames = {"f1.ttf", "f2.ttf", "f3.ttf", "f4.ttf", "f5.ttf", "f6.ttf", "f7.ttf", "f8.ttf", "f9.ttf"};

    public static String[] colorCodes = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};

    /**
     * Gradient pairs: entry i runs from gradientStartColors[i] to gradientEndColors[i].
     */
    public static int[] gradientStartColors = {Color.parseColor("#F44336"), Color.parseColor("#3F51B5"),
            Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"), Color.parseColor("#9C27B0")};
    public static int[] gradientEndColors = {Color.parseColor("#FFEB3B"), Color.parseColor("#00BCD4"),
            Color.parseColor("#CDDC39"), Color.parseColor("#E91E63"), Color.parseColor("#2196F3")};

    /**
     * Bundled overlays. The first entry stands for "no overlay".
     */
    public static int[] overlayResIds = {R.drawable.overlay_none, R.drawable.overlay_1, R.drawable.overlay_2,
            R.drawable.overlay_3};

    /**
     * Bundled frames. The first entry stands for "no frame".
     */
    public static int[] frameResIds = {R.drawable.frame_none, R.drawable.frame_1, R.drawable.frame_2};

    /**
     * True while the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Creates the folder that the editor saves into and Saved images lists.
     */
    public static void prepareStorage() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "SGPixel" + File.separator + "Photo Frames");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static Animation clickAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.click);
    }

    public static Animation enterAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.enter);
    }

    public static Animation exitAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.exit);
    }
}
