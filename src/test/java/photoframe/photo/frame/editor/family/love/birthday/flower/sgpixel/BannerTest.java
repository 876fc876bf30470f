/*
 * Opens each screen in SCREENS with the same extras and checks its banner area. Online, the ad
 * container must be visible, its last child an AdView and the loading label gone. Offline, the
 * container must be gone. setUp starts the feed and resets AppDriver's state before each test.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: every screen's banner loads online, hiding its "loading" label, and is hidden offline. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static final Class<?>[] SCREENS = {MainActivity.class, Getframes.class, FrameTypes.class,
            Photoframeediting.class, StickersScreen.class, SavedImagesScreen.class, SharingImageScreen.class};

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
    }

    private static Activity open(Class<?> screen) throws Exception {
        // Every screen gets the same three extras whether it reads them or not: "type", the raw
        // JSON from stubs/feed/data.json as "result", and a photo path under external storage. A
        // missing feed file throws before any screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("type", "Latest")
                .putExtra("result", new String(Files.readAllBytes(new File("stubs/feed/data.json").toPath()), "UTF-8"))
                .putExtra("path", new File(Environment.getExternalStorageDirectory(), "SGPixel/a.jpg").getPath());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void bannersLoadOnlineAndHideTheirLabel() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            ViewGroup container = activity.findViewById(R.id.ad_view_container);
            assertEquals(screen.getSimpleName(), View.VISIBLE, container.getVisibility());
            // The AdView must be the container's last child, so any other views the container
            // holds have to come before it.
            assertTrue(screen.getSimpleName(), container.getChildAt(container.getChildCount() - 1) instanceof AdView);
            assertEquals(screen.getSimpleName(), View.GONE, activity.findViewById(R.id.loading_ad).getVisibility());
        }
    }

    @Test
    public void bannersAreHiddenOffline() throws Exception {
        // Set once before the loop, so every screen is built while offline.
        AppDriver.setOnline(false);
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            assertEquals(screen.getSimpleName(), View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        }
    }
}
