/*
 * Opens the home screen and follows it into the frame list, category and editor screens. The tests
 * check which feed key each label and button sends, the grid with and without native ads, the
 * offline exit and the frame the editor shows. setUp starts the feed, resets state and waits until
 * home's latest dialog is no longer showing.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 (frame list), 6 (categories) and 7 (open the editor). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameListTest {
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition expects home to have shown a dialog, since getLatestDialog returns null
        // when none was shown.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private Getframes openFrames(int labelOrButton) {
        home.findViewById(labelOrButton).performClick();
        // Clicks a view on home and builds the activity its started intent names, so the frame
        // list gets the extras home put in.
        return Robolectric.buildActivity(Getframes.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void labelsAndButtonsOpenTheirFeedKeyInATwoColumnGridWithNativeAds() throws Exception {
        // Row i holds the label and the button for keys[i], and both must send the same "type"
        // extra.
        int[][] opens = {{R.id.tv_latest, R.id.latest_bt}, {R.id.tv_trending, R.id.trending_bt}, {R.id.tv_mostview, R.id.mostview_bt}};
        String[] keys = {"Latest", "Trending", "Most View"};
        for (int i = 0; i < keys.length; i++) {
            for (int view : opens[i]) {
                home.findViewById(view).performClick();
                assertEquals(keys[i], shadowOf(home).getNextStartedActivity().getStringExtra("type"));
            }
        }
        // With five native ads loaded before opening, the grid must carry an ad cell and the
        // banner must be gone; the next test opens without them and expects a banner and a plain
        // grid.
        SplashScreen.loadNativeAds(home, 5);
        Getframes frames = openFrames(R.id.tv_latest);
        assertEquals("Latest Photo Frames", ((android.widget.TextView) frames.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.GONE, frames.findViewById(R.id.ad_view_container).getVisibility());
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // ten frames and one ad after the first six
        assertEquals(11, adapter.getItemCount());
        // View type 1 marks the ad cell at position 6; position 7 goes back to frame type 0.
        assertEquals(1, adapter.getItemViewType(6));
        assertEquals(0, adapter.getItemViewType(7));
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.scrollToPosition(6);
        // The ad cell is bound only once it is scrolled into view, so the test waits for its
        // holder before reading the title.
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(6) != null);
        View ad = grid.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Test Ad", ((android.widget.TextView) ad.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void withoutNativeAdsTheGridIsPlainWithABanner() throws Exception {
        Getframes frames = openFrames(R.id.mostview_bt);
        assertEquals(View.VISIBLE, frames.findViewById(R.id.ad_view_container).getVisibility());
        // Without native ads the count is just the ten frames, with no ad cell.
        assertEquals(10, ((RecyclerView) frames.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void offlineFrameListSaysSoAndCloses() {
        home.findViewById(R.id.tv_trending).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Going offline after the intent is taken but before the list is built must make the list
        // screen show the toast and finish during setup.
        AppDriver.setOnline(false);
        Getframes frames = Robolectric.buildActivity(Getframes.class, open).setup().get();
        assertEquals("Please connect to internet...", ShadowToast.getTextOfLatestToast());
        assertTrue(frames.isFinishing());
    }

    @Test
    public void categoriesScreenOpensACategoryFrameList() throws Exception {
        home.findViewById(R.id.category_bt).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FrameTypes.class.getName(), open.getComponent().getClassName());
        FrameTypes types = Robolectric.buildActivity(FrameTypes.class, open).setup().get();
        RecyclerView grid = types.findViewById(R.id.recyclerView);
        // Cells appear only after loading, so the test waits for more than three before clicking
        // the fourth, which must send "Flower" and open a list of 8.
        AppDriver.waitFor(() -> grid.getChildCount() > 3);
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.getChildAt(3).findViewById(R.id.imageView).performClick();
        Intent category = shadowOf(types).getNextStartedActivity();
        assertEquals("Flower", category.getStringExtra("type"));
        Getframes frames = Robolectric.buildActivity(Getframes.class, category).setup().get();
        assertEquals(8, ((RecyclerView) frames.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        types.findViewById(R.id.goto_back_activity_btn).performClick();
        assertTrue(types.isFinishing());
    }

    @Test
    public void aFrameCellOpensTheEditorThroughTheInterstitialAndTheFrameShows() throws Exception {
        AppDriver.loadInterstitial();
        Getframes frames = openFrames(R.id.latest_bt);
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> grid.getChildCount() > 2);
        // Clicking the third cell must use up the interstitial loaded above, and the editor intent
        // must carry frame3's URL.
        grid.getChildAt(2).findViewById(R.id.imageview).performClick();
        assertFalse(SplashScreen.interstitialAd.isLoaded());
        Intent open = shadowOf(frames).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/img/frame3.png", open.getStringExtra("url"));

        Photoframeediting editor = Robolectric.buildActivity(Photoframeediting.class, open).setup().get();
        ImageView frame = editor.findViewById(R.id.frames_iv);
        // Waits for a BitmapDrawable wider than 64 px whose corner pixel differs from the
        // transparent colour.
        AppDriver.waitFor(() -> frame.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(1, 1) != RuntimeEnvironment.getApplication().getColor(android.R.color.transparent)
                && ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth() > 64);
        android.graphics.Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // The frame shown must be transparent at its centre and not at its corner.
        assertEquals(0, android.graphics.Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        assertNotEquals(0, android.graphics.Color.alpha(shown.getPixel(1, 1)));
    }
}
