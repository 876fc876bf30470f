/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of saving an edited frame,
 * of the Saved images list and of the share screen. savedImage writes small JPEG files into the
 * app's folder with chosen modified times, so tests fix the list order whatever order the files
 * are written in. The nested MediaEntries provider is registered under the media store authority
 * in one test so the list's deletes can be recorded and checked. Results are read from started
 * Intents, toasts, dialogs and the files on disk.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 (save), 15 (saved images) and 16 (share screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    /** The media store, as far as Saved images uses it: entries deleted by their file path. */
    public static class MediaEntries extends ContentProvider {
        /**
         * Holds the first selection argument of each delete, which is the file path the list
         * passes; static so the test can read it without a handle on the provider instance, and
         * cleared by the test before use.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Needs at least one selection argument, since only index 0 is read.
            deleted.add(selectionArgs[0]);
            // Reports one row deleted whatever the arguments are.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The folder the editor saves into and Saved images lists, under the external storage root.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "SGPixel/Photo Frames");

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
    }

    /**
     * Writes an 8 by 8 JPEG at quality 90 under the given name and sets its modified time in ms,
     * e.g. 3000000L for the newest of three files.
     */
    private File savedImage(String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modified time is set after the write, since writing the file would change it again.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void saveWritesTheSquareFrameAsAJpegAndOpensTheShareScreen() throws Exception {
        // Storage is granted so the save can proceed, and an interstitial is loaded so the test
        // can see it spent when the save goes through.
        AppDriver.grantStorage();
        AppDriver.loadInterstitial();
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The editor takes its photo from this static field; a solid blue 50 by 50 bitmap makes
        // the pixel check below clear-cut.
        CroppingScreen.croppedBitmap = photo;
        Photoframeediting editor = Robolectric.buildActivity(Photoframeediting.class,
                new Intent(RuntimeEnvironment.getApplication(), Photoframeediting.class)).setup().get();
        AppDriver.settle();
        editor.addTextItem("Saved");
        editor.findViewById(R.id.goto_save_btn).performClick();

        assertFalse(SplashScreen.interstitialAd.isLoaded());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharingImageScreen.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(folder.getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image must be a square with the screen width as its side, whatever the 50 px
        // size of the source.
        int side = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, written.getWidth());
        assertEquals(side, written.getHeight());
        // FF D8 is the JPEG start-of-image marker, so the file is checked as a JPEG by content,
        // not by name.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // the photo fills the square under the text
        int pixel = written.getPixel(side / 2, 4);
        // Blue above 200 with red and green under 50 leaves room for JPEG loss while still proving
        // the pixel comes from the blue photo.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
        // The saved file's absolute path must have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void homeButtonAsksForStorageThenListsSavedImagesNewestFirst() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without storage permission the button opens the app's details settings with an "Allow
        // Permissions" toast instead of the list.
        home.findViewById(R.id.saved_images).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("Allow Permissions", ShadowToast.getTextOfLatestToast());
        AppDriver.grantStorage();
        home.findViewById(R.id.saved_images).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedImagesScreen.class.getName(), open.getComponent().getClassName());

        // Built before any file exists, so the empty layout must be visible.
        SavedImagesScreen empty = Robolectric.buildActivity(SavedImagesScreen.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.saved_images_empty_layout).getVisibility());

        // Files are written oldest, newest, then middle, and the list must order them by modified
        // time, newest first: 3000000, then 2000000, then 1000000.
        File old = savedImage("Photo Frame1.jpg", 1000000L);
        File newest = savedImage("Photo Frame3.jpg", 3000000L);
        File middle = savedImage("Photo Frame2.jpg", 2000000L);
        // A second activity is built from the same Intent so the list is read again from the
        // folder, now holding three files.
        SavedImagesScreen saved = Robolectric.buildActivity(SavedImagesScreen.class, open).setup().get();
        assertEquals(View.GONE, saved.findViewById(R.id.saved_images_empty_layout).getVisibility());
        assertEquals(newest.getAbsolutePath(), saved.imagePaths.get(0));
        assertEquals(middle.getAbsolutePath(), saved.imagePaths.get(1));
        assertEquals(old.getAbsolutePath(), saved.imagePaths.get(2));
    }

    @Test
    public void savedImagesAreSharedDeletedAndOpened() throws Exception {
        AppDriver.grantStorage();
        File first = savedImage("Photo Frame2.jpg", 2000000L);
        File second = savedImage("Photo Frame1.jpg", 1000000L);
        // The static record is cleared, then the provider is registered under MediaStore.AUTHORITY
        // so the screen's media store deletes land in MediaEntries.
        MediaEntries.deleted.clear();
        Robolectric.setupContentProvider(MediaEntries.class, MediaStore.AUTHORITY);
        SavedImagesScreen saved = Robolectric.buildActivity(SavedImagesScreen.class).setup().get();
        RecyclerView grid = saved.findViewById(R.id.saved_images_recyclerView);
        // Times 2000000 and 1000000 put first at position 0 and second at position 1.
        AppDriver.waitFor(() -> grid.getChildCount() == 2);

        grid.getChildAt(0).findViewById(R.id.share_saved_image_btn).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Shared images go out as content URIs from the app's FileProvider authority, not as plain
        // file paths.
        assertEquals(saved.getPackageName() + ".fileprovider", stream.getAuthority());

        AppDriver.loadInterstitial();
        grid.getChildAt(1).findViewById(R.id.saved_image_imageView).performClick();
        // Opening an image shows the loaded interstitial first, which spends it.
        assertFalse(SplashScreen.interstitialAd.isLoaded());
        Intent view = shadowOf(saved).getNextStartedActivity();
        assertEquals(SharingImageScreen.class.getName(), view.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), view.getStringExtra("path"));

        grid.getChildAt(0).findViewById(R.id.delete_saved_image_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves both entries in the list.
        confirm.findViewById(R.id.image_delete_cancel_btn).performClick();
        assertEquals(2, saved.imagePaths.size());
        grid.getChildAt(0).findViewById(R.id.delete_saved_image_btn).performClick();
        // OK removes the entry from the list and passes its canonical path to the media store; the
        // remaining entry moves to index 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.image_delete_ok_btn).performClick();
        assertEquals(1, saved.imagePaths.size());
        assertEquals(second.getAbsolutePath(), saved.imagePaths.get(0));
        assertEquals(Arrays.asList(first.getCanonicalPath()), MediaEntries.deleted);
        // The grid redraws after the delete, so the test waits for a single child before tapping
        // again.
        AppDriver.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.delete_saved_image_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_delete_ok_btn).performClick();
        // Deleting the last entry brings the empty layout back.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.saved_images_empty_layout).getVisibility());
        // The test checks that the first deleted file is still on disk after its list and media
        // store entries are gone.
        assertTrue(first.exists());
    }

    @Test
    public void shareScreenShowsTheImageAndSendsItToAPickedApp() throws Exception {
        File image = savedImage("Photo Frame9.jpg", 1000000L);
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
        // With the feed stopped, promotion1 keeps its built-in store link.
        AppDriver.stopFeed();
        SharingImageScreen share = Robolectric.buildActivity(SharingImageScreen.class,
                new Intent().putExtra("path", image.getAbsolutePath())).setup().get();
        View card = share.findViewById(R.id.sharing_image_cardView);
        // The card's layout width and height must be equal, so the preview is square.
        assertEquals(card.getLayoutParams().width, card.getLayoutParams().height);
        android.widget.ImageView shown = share.findViewById(R.id.sharing_image_imageView);
        // The image is loaded into the preview asynchronously, so the test waits for a drawable.
        AppDriver.waitFor(() -> shown.getDrawable() != null);

        share.findViewById(R.id.promotion1).performClick();
        assertEquals("market://details?id=com.example.promoapp.one", shadowOf(share).getNextStartedActivity().getDataString());
        AppDriver.startFeed();
        // After restarting the feed, loadPromotions refreshes the tiles, and the wait on ad2_name
        // proves promotion2 now opens the feed's link.
        share.loadPromotions();
        AppDriver.waitFor(() -> "Share app 2".contentEquals(((TextView) share.findViewById(R.id.ad2_name)).getText()));
        share.findViewById(R.id.promotion2).performClick();
        assertEquals("market://details?id=com.example.feedpromo.share2", shadowOf(share).getNextStartedActivity().getDataString());

        RecyclerView apps = share.findViewById(R.id.image_sharing_apps_recyclerView);
        AppDriver.waitFor(() -> apps.getChildCount() == 1);
        assertEquals("Chat", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name_TextView)).getText().toString());
        // Tapping an app's icon sends the image straight to that app's activity, with a
        // FileProvider content URI as the stream.
        apps.getChildAt(0).findViewById(R.id.app_icon_imageView).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals(share.getPackageName() + ".fileprovider", stream.getAuthority());
    }
}
