/*
 * Robolectric tests of the sticker flow: opening the picker from the editor, its three tabs taken
 * from the feed or from AppUtils.defaultCategories, adding the picked sticker to the photo, and
 * changing it through its properties panel. The pick helper performs the whole round trip: it
 * takes the for-result Intent the editor started, builds StickersScreen from it, taps a cell and
 * feeds the picker's result code and Intent back with receiveResult. setUp builds a fresh editor
 * for each test.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.ImageStickerView;

/** Job 11 (stickers): the picker's tabs, a picked sticker on the photo and its panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    /**
     * Built anew in setUp; pick hands the picker's result back to this instance.
     */
    private Photoframeediting editor;

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
        editor = Robolectric.buildActivity(Photoframeediting.class,
                new Intent(RuntimeEnvironment.getApplication(), Photoframeediting.class)).setup().get();
        AppDriver.settle();
    }

    /** Opens the picker from the editor, taps a sticker of the tab, hands the result back. */
    private StickersScreen pick(int tab, int cell, boolean online) throws Exception {
        editor.findViewById(R.id.add_sticker).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must open the picker for result with request code 303; receiveResult below
        // reuses this Intent to route the result back.
        assertEquals(303, open.requestCode);
        // Online state is set after the editor opens the picker but before the picker is built, so
        // it decides how the picker loads its tabs.
        AppDriver.setOnline(online);
        StickersScreen picker = Robolectric.buildActivity(StickersScreen.class, open.intent).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tablayout);
        AppDriver.waitFor(() -> tabs.getTabCount() == 3);
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(tab);
        AppDriver.settle();
        // The fragment is found by its "position" argument, not by list order, since the manager
        // can also hold fragments for neighbouring tabs; its root view is the sticker grid.
        RecyclerView grid = (RecyclerView) picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == tab).findFirst().get().getView();
        // Waits until index cell exists, e.g. cell 2 needs at least three children.
        AppDriver.waitFor(() -> grid.getChildCount() > cell);
        grid.getChildAt(cell).findViewById(R.id.imageview).performClick();
        // A tap on a sticker must finish the picker at once.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void aFeedStickerIsAddedAndTouchingItOpensItsPanel() throws Exception {
        // Tab 1, cell 2 is the third sticker of the Birthday tab, whose URL ends in
        // sticker_birthday3.png.
        StickersScreen picker = pick(1, 2, true);
        TabLayout tabs = picker.findViewById(R.id.tablayout);
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Birthday", tabs.getTabAt(1).getText().toString());
        assertEquals("http://127.0.0.1:8765/img/sticker_birthday3.png", shadowOf(picker).getResultIntent().getStringExtra("url"));

        android.view.ViewGroup layer = editor.findViewById(R.id.text_sticker_layout);
        // The picked sticker is the first child of the editor's text and sticker layer.
        ImageStickerView sticker = (ImageStickerView) layer.getChildAt(0);
        // A feed sticker gets its bitmap asynchronously, so the test waits for it.
        AppDriver.waitFor(() -> sticker.getComponentInfo().getBitmap() != null);
        editor.onBackPressed();
        AppDriver.settle();
        View panel = editor.findViewById(R.id.sticker_properties);
        // The panel is gone after back, so seeing it again proves the touch below opened it.
        assertEquals(View.GONE, panel.getVisibility());
        // A down then an up on the sticker act as one tap.
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, 0, 0);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, sticker, 0, 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(sticker.getBorderVisibility());

        ((SeekBar) editor.findViewById(R.id.seekBar_stickeropacity)).setProgress(100);
        // Opacity progress 100 gives alpha 100, so the slider value is used as the alpha as is.
        assertEquals(100, sticker.getComponentInfo().getAlpha());
        View bar = editor.findViewById(R.id.colorSeekBar);
        // Settled first so the colour bar is laid out and its width and height are nonzero before
        // the touch.
        AppDriver.settle();
        bar.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f));
        bar.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f));
        // A tap in the middle of the colour bar must set a nonzero hue.
        assertNotEquals(0, sticker.getComponentInfo().getHue());
    }

    @Test
    public void whenTheFeedCantBeHadThePickerStillGetsTheDefaultTabs() throws Exception {
        // The feed is stopped while the device stays online, so the picker must fall back to the
        // default tabs and close its dialog; finally restarts the feed even when an assertion
        // fails.
        AppDriver.stopFeed();
        try {
            AppDriver.setOnline(true);
            StickersScreen picker = Robolectric.buildActivity(StickersScreen.class).setup().get();
            TabLayout tabs = picker.findViewById(R.id.tablayout);
            AppDriver.waitFor(() -> tabs.getTabCount() == 3);
            assertEquals(AppUtils.defaultCategories[0], tabs.getTabAt(0).getText().toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppDriver.startFeed();
        }
    }

    @Test
    public void offlineThePickerHasTheDefaultTabsAndBundledStickers() throws Exception {
        // Offline, tab 2 cell 1 gives a bundled sticker: type "static" with sticker_2 as its rid,
        // and its bitmap is set with no wait.
        StickersScreen picker = pick(2, 1, false);
        TabLayout tabs = picker.findViewById(R.id.tablayout);
        assertEquals(AppUtils.defaultCategories[2], tabs.getTabAt(2).getText().toString());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("static", result.getStringExtra("type"));
        assertEquals(R.drawable.sticker_2, result.getIntExtra("rid", 0));
        ImageStickerView sticker = (ImageStickerView) ((android.view.ViewGroup) editor.findViewById(R.id.text_sticker_layout)).getChildAt(0);
        assertNotNull(sticker.getComponentInfo().getBitmap());
    }
}
