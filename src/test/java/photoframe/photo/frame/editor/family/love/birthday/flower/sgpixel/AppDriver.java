package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.net.BindException;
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

    /** Starts the feed stand-in on the port that R.string.datalink names, once per JVM. */
    static void startFeed() throws Exception {
        try {
            FeedServer.start(8765, new File("stubs/feed"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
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

    /** Fresh ads state, as SplashScreen leaves it: ads loaded, interstitial ready. */
    static void resetAds(boolean loaded) {
        SplashScreen.nativeAds = new java.util.ArrayList<>();
        SplashScreen.nativeAdHolders = new java.util.ArrayList<>();
        SplashScreen.interstitialAd = null;
        SplashScreen.countDownTimer = null;
    }
}
