package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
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

    private static HttpServer feed;

    /** Starts the feed stand-in on the port that R.string.datalink names, unless it runs. */
    static void startFeed() throws Exception {
        if (feed == null) {
            try {
                feed = FeedServer.start(8765, new File("stubs/feed"));
            } catch (BindException alreadyRunning) {
                // started in another class loader of this JVM
            }
        }
    }

    /** The feed can't be had until the next startFeed. */
    static void stopFeed() {
        if (feed != null) {
            feed.stop(0);
            feed = null;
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

    /** No ads loaded: the state before SplashScreen ran (static fields outlive a test). */
    static void resetAds() {
        SplashScreen.nativeAds = new ArrayList<>();
        SplashScreen.nativeAdHolders = new ArrayList<>();
        SplashScreen.interstitialAd = null;
        SplashScreen.countDownTimer = null;
    }
}
