/*
 * Robolectric tests of the home screen, MainActivity: the progress dialog and the four rows it
 * fills from the feed, the toast and close when offline, the promotion tiles, and the navigation
 * drawer entries. Each test builds a fresh MainActivity after setUp has run, then checks each
 * click by reading the next Intent from the activity's shadow. Asynchronous loads are awaited with
 * AppDriver.waitFor on a view condition, not with fixed delays.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 (home feed), 3 (home promotions) and 4 (drawer menu). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so each one starts from the same AppDriver state; tests that need
        // the feed stopped or the device offline change that afterwards.
        AppDriver.startFeed();
        AppDriver.resetState();
    }

    @Test
    public void homeShowsProgressThenFillsTheFourRowsFromTheFeed() throws Exception {
        // setup() takes the activity through create, start and resume, so its progress dialog is
        // already the latest dialog when read on the next line.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Please hold on..", ((TextView) progress.findViewById(R.id.progress_label)).getText().toString());
        // The dialog is held in a local so the wait keeps polling this same instance even if other
        // dialogs open later.
        AppDriver.waitFor(() -> !progress.isShowing());

        // a cell of each row leads on with its own entry of the feed
        AppDriver.waitFor(() -> ((RecyclerView) home.findViewById(R.id.category_rv)).getChildCount() > 0);
        ((RecyclerView) home.findViewById(R.id.category_rv)).getChildAt(1).findViewById(R.id.imageView).performClick();
        // getChildAt(1) is the second category cell, so the expected type is the feed's second
        // category, "Love"; the "result" extra holds feed text and is checked only for the quoted
        // "Most View" string.
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals("Love", category.getStringExtra("type"));
        assertTrue(category.getStringExtra("result").contains("\"Most View\""));
        // rows and firstFrames are parallel arrays: index 0 pairs latest_rv with frame1, index 1
        // trending_rv with frame5, index 2 mostview_rv with frame3.
        int[] rows = {R.id.latest_rv, R.id.trending_rv, R.id.mostview_rv};
        String[] firstFrames = {"frame1", "frame5", "frame3"};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView row = home.findViewById(rows[i]);
            // Each row is awaited on its own because its adapter may fill later than the others.
            AppDriver.waitFor(() -> row.getChildCount() > 0);
            row.getChildAt(0).findViewById(R.id.imageview).performClick();
            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(Photoframeediting.class.getName(), editor.getComponent().getClassName());
            // The editor gets the image URL built from the fixed local address and the frame name,
            // e.g. frame5.png for the trending row.
            assertEquals("http://127.0.0.1:8765/img/" + firstFrames[i] + ".png", editor.getStringExtra("url"));
        }
    }

    @Test
    public void offlineHomeSaysSoAndCloses() {
        // Going offline before the build means the toast and finish happen during setup(), so
        // nothing needs to be awaited.
        AppDriver.setOnline(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Please connect to internet...", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void promotionTilesUseTheFeedOrTheFixedStoreLink() throws Exception {
        // With the feed stopped, the tiles keep their built-in targets, so promotion2 opens a
        // fixed store link.
        AppDriver.stopFeed();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog must still close even though the feed cannot be had.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.promotion2).performClick();
        assertEquals("market://details?id=com.example.textonphoto",
                shadowOf(home).getNextStartedActivity().getDataString());
        AppDriver.startFeed();
        // Restarting the feed and calling loadPromotions again refreshes the tiles in place; the
        // wait on ad3_name proves the feed data is applied before promotion3 is clicked.
        home.loadPromotions();
        TextView name = home.findViewById(R.id.ad3_name);
        AppDriver.waitFor(() -> "Promo app 3".contentEquals(name.getText()));
        home.findViewById(R.id.promotion3).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.feedpromo.main3", open.getDataString());
    }

    @Test
    public void drawerSharesRatesAndOpensTheStoreLinks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Share returns false, so NavigationView does not show the item as selected; it starts a
        // chooser that wraps the actual send Intent.
        assertFalse(home.onNavigationItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this App: https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Each row pairs a menu item's id name with the store URI it must open; names are turned
        // into ids with getIdentifier, which gives 0 for an unknown name.
        String[][] links = {{"rate", "market://details?id=" + home.getPackageName()},
                {"more", "market://search?q=pub:examplestudio"},
                {"promotion1", "market://details?id=com.example.birthdayvideo"},
                {"promotion2", "market://details?id=com.example.nameart"},
                {"promotion3", "market://details?id=com.example.slideshow"}};
        for (String[] link : links) {
            int id = home.getResources().getIdentifier(link[0], "id", home.getPackageName());
            home.onNavigationItemSelected(menu.findItem(id));
            // Each drawer item starts exactly one activity, read back here before the next item is
            // tried.
            assertEquals(link[1], shadowOf(home).getNextStartedActivity().getDataString());
        }
    }
}
