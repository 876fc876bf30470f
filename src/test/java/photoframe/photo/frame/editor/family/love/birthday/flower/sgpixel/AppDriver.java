package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/**
 * Shared steps of the tests: the feed stand-in, the network switch, and waiting for answers that
 * arrive on the main looper.
 */
final class AppDriver {
    private AppDriver() {
    }

    /**
     * Where the running feed stand-in is kept: test classes of other Robolectric configurations
     * load this class again, but share the JVM's system properties.
     */
    private static final String FEED = "photoframe.test.feedServer";

    /** Starts the feed stand-in on the port that R.string.datalink names, unless it runs. */
    static void startFeed() throws Exception {
        if (System.getProperties().get(FEED) == null) {
            System.getProperties().put(FEED, FeedServer.start(8765, new File("stubs/feed")));
        }
    }

    /** The feed can't be had until the next startFeed. */
    static void stopFeed() {
        HttpServer feed = (HttpServer) System.getProperties().remove(FEED);
        if (feed != null) {
            feed.stop(0);
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(manager).setDefaultNetworkActive(true);
            shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Static state as on a fresh start (static fields outlive a test): no ads loaded yet. */
    static void resetState() throws Exception {
        // FileProvider keeps its roots per authority; each test has its own storage folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        SplashScreen.nativeAds = new ArrayList<>();
        SplashScreen.nativeAdHolders = new ArrayList<>();
        SplashScreen.interstitialAd = null;
        SplashScreen.countDownTimer = null;
    }

    /** The interstitial as SplashScreen leaves it: loaded, with its reload timer. */
    static void loadInterstitial() {
        SplashScreen.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        SplashScreen.interstitialAd.loadAd(new AdRequest.Builder().build());
        SplashScreen.countDownTimer = new android.os.CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
            }
        };
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets layout passes and short timers run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A touch event with one pointer per x, y pair (index i has id i). */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Sends a touch to the activity's window, a finger at each dx, dy pair of offsets from the view's centre. */
    static void touchWindow(Activity activity, int action, View view, float... offsets) {
        int[] parent = new int[2];
        ((View) view.getParent()).getLocationInWindow(parent);
        float[] xy = new float[offsets.length];
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] = parent[0] + view.getX() + view.getWidth() / 2f + offsets[i];
            xy[i + 1] = parent[1] + view.getY() + view.getHeight() / 2f + offsets[i + 1];
        }
        activity.dispatchTouchEvent(touch(action, xy));
    }
}
