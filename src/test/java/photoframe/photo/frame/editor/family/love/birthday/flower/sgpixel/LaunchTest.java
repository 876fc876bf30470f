/*
 * Robolectric tests of SplashScreen: a normal launch that sets up ads, reads a timing from the
 * feed and moves to MainActivity through the interstitial, and an offline launch that shows a
 * toast and closes. The main looper is advanced by hand with idleFor, so each delay is tested by
 * checking for a started activity just before and just after it. The ad objects are read as static
 * fields of SplashScreen.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1 (launch) and the interstitial reload of job 17. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
    }

    @Test
    public void splashStartsAdsReadsTimingAndOpensHomeThroughInterstitial() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView text = splash.findViewById(R.id.splash_text);
        // A custom font must be set: the typeface is neither null nor the default one.
        assertTrue(text.getTypeface() != null && text.getTypeface() != android.graphics.Typeface.DEFAULT);
        // Five native ads go into the list but only one holder is expected.
        assertEquals(5, SplashScreen.nativeAds.size());
        assertEquals(1, SplashScreen.nativeAdHolders.size());
        assertTrue(SplashScreen.interstitialAd.isLoaded());
        // timingMillis is read from the feed, 20000 ms here, and later sets the interstitial
        // reload delay.
        AppDriver.waitFor(() -> splash.timingMillis == 20000);

        // 4900 ms stays just under the 5 s splash delay, so nothing has started yet; the next 200
        // ms carries the clock past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // shown once, so it waits for the reload timer (the feed's 20 s)
        assertFalse(SplashScreen.interstitialAd.isLoaded());
        // 21 s covers the 20 s timing from the feed with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(SplashScreen.interstitialAd.isLoaded());
    }

    @Test
    public void offlineSplashSaysSoAndCloses() {
        AppDriver.setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling past the 5 s delay shows that the offline path never schedules the move to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Need Internet To Continue...", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
