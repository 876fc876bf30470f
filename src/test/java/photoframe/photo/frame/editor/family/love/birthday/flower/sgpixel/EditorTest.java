/*
 * Drives the frame editor under Robolectric with native graphics. The tests cover picking and
 * cropping a photo, touch gestures on the photo and on text stickers, the add-text dialog, the
 * text property panels, overlays and the back-button sequence. setUp opens a fresh editor on one
 * frame URL and keeps the sticker layout from which onlyText reads the newest sticker. Most checks
 * read back the TextInfo that each TextStickerView holds.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.TextInfo;
import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.TextStickerView;

/** Jobs 8 (add photo), 9 (add text), 10 (text panel), 12 (overlays) and 14 (leave the editor). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Photoframeediting editor;
    /**
     * The layout that text stickers are added to; its child count tells how many stickers exist.
     */
    private android.widget.RelativeLayout stickers;

    @Before
    public void setUp() throws Exception {
        AppDriver.startFeed();
        AppDriver.resetState();
        // croppedBitmap is static, so it is cleared before each test; otherwise a crop from an
        // earlier test would survive, and the cancel test expects null.
        CroppingScreen.croppedBitmap = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Photoframeediting.class)
                .putExtra("url", "http://127.0.0.1:8765/img/frame1.png");
        editor = Robolectric.buildActivity(Photoframeediting.class, open).setup().get();
        stickers = editor.findViewById(R.id.text_sticker_layout);
        AppDriver.settle();
    }

    private TextStickerView onlyText() {
        // Returns the last child, which is the sticker added most recently.
        return (TextStickerView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    private static void press(View button) {
        // Down and up go to the view's own dispatchTouchEvent, so touch listeners run, which
        // performClick would bypass.
        button.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_DOWN, 1, 1));
        button.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_UP, 1, 1));
    }

    @Test
    public void addPhotoAsksForStorageThenPicksCropsAndShowsThePhoto() throws Exception {
        editor.findViewById(R.id.add_photo).performClick();
        // Before storage is granted, the tap must open the app's settings page and show a toast
        // instead of picking a photo.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
        assertEquals("Allow Permissions To Save Photo Frame", ShadowToast.getTextOfLatestToast());

        AppDriver.grantStorage();
        editor.findViewById(R.id.add_photo).performClick();
        // Request code 123 is the pick; its intent wraps an ACTION_PICK intent under EXTRA_INTENT,
        // as a chooser does.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // a 300 x 100 photo: red, green, blue thirds
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                // x / 100 maps columns 0 to 99 to red, 100 to 199 to green and 200 to 299 to blue.
                photo.setPixel(x, y, colours[x / 100]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are registered under the picked URI so the editor's content resolver can
        // open it as if it came from the media store.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked result must lead on to the crop screen under request code 124.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(124, crop.requestCode);
        CroppingScreen cropping = Robolectric.buildActivity(CroppingScreen.class, crop.intent).setup().get();
        cropping.findViewById(R.id.crop_done).performClick();
        assertTrue(cropping.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        Bitmap cropped = CroppingScreen.croppedBitmap;
        // Cropping the 300 x 100 photo must give a 100 x 100 square. Both corners being green
        // shows it is the middle third, columns 100 to 199.
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));
        assertEquals(Color.GREEN, cropped.getPixel(99, 99));

        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
        ImageView background = editor.findViewById(R.id.background_iv);
        // assertSame requires the very bitmap the crop produced to be shown, not a copy.
        assertSame(cropped, ((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void backFromCroppingKeepsTheOldBackground() {
        Uri picked = Uri.parse("content://media/external/images/media/8");
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registered on the application's resolver, because here the crop screen is built straight
        // from an intent carrying the "uri" extra.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(png.toByteArray()));
        CroppingScreen cropping = Robolectric.buildActivity(CroppingScreen.class,
                new Intent().putExtra("uri", picked)).setup().get();
        cropping.findViewById(R.id.goto_back_activity_btn).performClick();
        assertTrue(cropping.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropping).getResultCode());
        // Cancelling must leave the static crop null, as setUp set it.
        assertNull(CroppingScreen.croppedBitmap);
    }

    @Test
    public void draggingPinchingAndTwistingMoveScaleAndTurnThePhoto() {
        ImageView photo = editor.findViewById(R.id.background_iv);
        // touches go to the window, at offsets from the frame's centre (the frame stays put)
        View frame = editor.findViewById(R.id.frames_iv);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, frame, 0, 0);
        for (int step = 1; step <= 5; step++) {
            // Five moves of (8, 5) end at (40, 25) from the press point, which is the translation
            // expected.
            AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, frame, 8 * step, 5 * step);
        }
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, frame, 40, 25);
        assertEquals(40f, photo.getTranslationX(), 0.01f);
        assertEquals(25f, photo.getTranslationY(), 0.01f);

        // The pointer index sits in the action's index bits, so these actions mean the second
        // finger, index 1, going down and up.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // pinch: the fingers from 60 px to 120 px apart
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, frame, -30, 0);
        AppDriver.touchWindow(editor, secondDown, frame, -30, 0, 30, 0);
        // The half gap goes 40, 50, 60, so the fingers end 120 px apart; 120 / 60 gives the
        // expected scale of 2.
        for (int half = 40; half <= 60; half += 10) {
            AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, frame, -half, 0, half, 0);
        }
        AppDriver.touchWindow(editor, secondUp, frame, -60, 0, 60, 0);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, frame, -60, 0);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);

        // twist: the fingers turn 60 degrees about their midpoint
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, frame, -30, 0);
        AppDriver.touchWindow(editor, secondDown, frame, -30, 0, 30, 0);
        // Each move puts the fingers at opposite ends of a 60 px line turned 20, 40, then 60
        // degrees. The final points (15, 26) round 30·cos 60° and 30·sin 60°.
        for (int degrees = 20; degrees <= 60; degrees += 20) {
            float x = (float) (30 * Math.cos(Math.toRadians(degrees)));
            float y = (float) (30 * Math.sin(Math.toRadians(degrees)));
            AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, frame, -x, -y, x, y);
        }
        AppDriver.touchWindow(editor, secondUp, frame, -15, -26, 15, 26);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, frame, -15, -26);
        assertEquals(60f, photo.getRotation(), 0.01f);
        // The twist keeps the fingers 60 px apart, so the scale from the pinch must stay at 2.
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void addTextDialogAddsACentredStickerWithTheDefaultsAndRefusesBlankText() {
        editor.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.adding_text_dialog_edittext);
        // Whitespace-only text counts as blank: the dialog must stay open, a toast shows and no
        // sticker is added.
        text.setText("  \n ");
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertEquals("Please some text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, stickers.getChildCount());

        text.setText("Happy\nbirthday ");
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        TextStickerView sticker = onlyText();
        TextInfo info = sticker.getTextInfo();
        // The newline becomes a space and the trailing space is dropped, so "Happy\nbirthday " is
        // stored as "Happy birthday".
        assertEquals("Happy birthday", info.getText());
        assertEquals("f1.ttf", info.getFontName());
        assertEquals(Color.BLACK, info.getTextColor());
        assertEquals(255, info.getTextAlpha());
        // The 200-wide default box is centred: its left edge sits 100 px left of the layout's
        // centre. With integer division, a 1080-wide layout gives posX 440.
        assertEquals(stickers.getWidth() / 2 - 100, info.getPosX(), 0.01f);
        assertEquals(stickers.getHeight() / 2 - 50, info.getPosY(), 0.01f);
        assertEquals(200, info.getWidth());
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_properties).getVisibility());
    }

    private View option(int list, int position) {
        // Settling before the scroll lets the list lay out; settling after lets the scrolled-to
        // cell bind. Otherwise findViewHolderForAdapterPosition can return null and itemView
        // throws.
        RecyclerView options = editor.findViewById(list);
        AppDriver.settle();
        options.scrollToPosition(position);
        AppDriver.settle();
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void textPanelChangesTheSelectedTextSticker() {
        editor.addTextItem("Hello");
        TextStickerView sticker = onlyText();
        TextInfo info = sticker.getTextInfo();

        // Each panel button switches text_recyclerview to its own list of fonts, colours or
        // gradients, so the same position picks from a different list each time.
        editor.findViewById(R.id.font_text).performClick();
        option(R.id.text_recyclerview, 2).findViewById(R.id.textview).performClick();
        assertEquals("f3.ttf", info.getFontName());
        editor.findViewById(R.id.color_text).performClick();
        option(R.id.text_recyclerview, 2).findViewById(R.id.image_card).performClick();
        // Position 2 in the colour list must set the text colour to the parsed
        // AppUtils.colorCodes[2].
        assertEquals(Color.parseColor(AppUtils.colorCodes[2]), info.getTextColor());
        editor.findViewById(R.id.gradient_text).performClick();
        option(R.id.text_recyclerview, 1).findViewById(R.id.image_card).performClick();
        assertTrue(sticker.hasTextGradient());
        assertEquals(AppUtils.gradientEndColors[1], sticker.getGradientEndColor());

        editor.findViewById(R.id.text_shadow).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.shadow_options).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.text_recyclerview).getVisibility());
        // the gradient list keeps its own count while the shadow list shows another
        assertEquals(AppUtils.gradientStartColors.length,
                ((RecyclerView) editor.findViewById(R.id.text_recyclerview)).getAdapter().getItemCount());
        // Shadow colours come from the separate shadow_recyclerview, which is shown while
        // text_recyclerview is gone.
        option(R.id.shadow_recyclerview, 3).findViewById(R.id.image_card).performClick();
        assertEquals(Color.parseColor(AppUtils.colorCodes[3]), info.getShadowColor());
        ((SeekBar) editor.findViewById(R.id.seekBar_shadow)).setProgress(10);
        assertEquals(10, info.getShadowProgress());
        ((SeekBar) editor.findViewById(R.id.seekShadowBlur)).setProgress(100);
        // The blur bar's progress must become the shadow colour's alpha: progress 100 gives alpha
        // 100.
        assertEquals(100, Color.alpha(info.getShadowColor()));
        // held down: once at once, again after 200 ms, then every 100 ms until released (frames
        // paused, as the press animation restarting with each repeat would never let the looper idle)
        View right = editor.findViewById(R.id.btnShadowRight);
        ShadowChoreographer.setPaused(true);
        right.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_DOWN, 1, 1));
        // Steps are 4 each. The press gives 4, and within 310 ms the repeats at 200 and 300 ms
        // bring it to 12.
        assertEquals(4, info.getLeftRightShadow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        assertEquals(12, info.getLeftRightShadow());
        right.dispatchTouchEvent(AppDriver.touch(MotionEvent.ACTION_UP, 1, 1));
        // After release, a further 500 ms must add no steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowChoreographer.setPaused(false);
        assertEquals(12, info.getLeftRightShadow());
        press(editor.findViewById(R.id.btnShadowTop));
        // One press on the top button moves the shadow up by one step, to -4.
        assertEquals(-4, info.getTopBottomShadow());

        editor.findViewById(R.id.text_opacity).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar_opacity)).setProgress(128);
        assertEquals(128, info.getTextAlpha());
        float x = sticker.getX();
        float y = sticker.getY();
        editor.findViewById(R.id.text_move).performClick();
        press(editor.findViewById(R.id.moveleft));
        press(editor.findViewById(R.id.movebottom));
        // Each move press shifts the sticker 5 px: left lowers x and bottom raises y.
        assertEquals(x - 5, sticker.getX(), 0.01f);
        assertEquals(y + 5, sticker.getY(), 0.01f);
        editor.findViewById(R.id.text_scaling).performClick();
        press(editor.findViewById(R.id.scaleup));
        // One scale-up press multiplies the scale by 1.05.
        assertEquals(1.05f, sticker.getScaleX(), 0.001f);
        editor.findViewById(R.id.text_rotation).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar_x)).setProgress(80);
        ((SeekBar) editor.findViewById(R.id.seekBar_y)).setProgress(20);
        // Progress 80 gives 30 degrees and progress 20 gives -30; both fit progress minus 50.
        assertEquals(30f, sticker.getRotationX(), 0.01f);
        assertEquals(-30f, sticker.getRotationY(), 0.01f);

        editor.findViewById(R.id.edit_text).performClick();
        EditText box = editor.findViewById(R.id.edit_textview);
        assertEquals("Hello", box.getText().toString());
        // Text from the edit box is trimmed before it is stored, as in the add-text dialog.
        box.setText(" Hi there ");
        editor.findViewById(R.id.text_edit).performClick();
        assertEquals("Hi there", sticker.getTextInfo().getText());

        // another text sticker, touched while the edit box is open, takes the text into its own info
        editor.addTextItem("Second");
        TextStickerView second = onlyText();
        AppDriver.settle();
        // Touching the second sticker selects it, so the next edit goes to it and the first
        // sticker keeps "Hi there".
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, second, 0, 0);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, second, 0, 0);
        box.setText("Bye");
        editor.findViewById(R.id.text_edit).performClick();
        assertEquals("Bye", second.getTextInfo().getText());
        assertEquals("Hi there", sticker.getTextInfo().getText());
    }

    @Test
    public void stickerHandlesDragEditScaleTurnAndDelete() {
        editor.addTextItem("Hello");
        // Back closes the text panel that the new sticker opened, and the sticker's border must
        // then be hidden.
        editor.onBackPressed();
        TextStickerView sticker = onlyText();
        AppDriver.settle();
        assertFalse(sticker.getBorderVisibility());
        float x = sticker.getX();

        // drag from the middle: selects it, and it follows the finger
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, 0, 0);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, sticker, -40, 10);
        assertEquals(x - 40, sticker.getX(), 0.01f);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, sticker, -40, 10);
        assertTrue(sticker.getBorderVisibility());
        AppDriver.settle();

        // handles sit 12 px inside each corner of the 200 x 100 box
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, -88, 38);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, sticker, -88, 38);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_properties).getVisibility());

        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, 88, 38);
        // Dragging the bottom-right handle from (88, 38) to (132, 57) stretches both axes by 1.5,
        // so the box goes from 200 x 100 to 300 x 150.
        AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, sticker, 132, 57);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, sticker, 132, 57);
        assertEquals(300, sticker.getTextInfo().getWidth());
        assertEquals(150, sticker.getTextInfo().getHeight());
        AppDriver.settle();

        // On the 300 x 150 box the top-right handle is at (138, -63); carrying it to (63, 138)
        // turns its line from the centre by 90 degrees.
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, 138, -63);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_MOVE, sticker, 63, 138);
        AppDriver.touchWindow(editor, MotionEvent.ACTION_UP, sticker, 63, 138);
        assertEquals(90f, sticker.getRotation(), 0.5f);
        AppDriver.settle();

        // the delete handle, turned a quarter with the sticker
        AppDriver.touchWindow(editor, MotionEvent.ACTION_DOWN, sticker, 63, -138);
        assertNull(sticker.getParent());
        assertEquals(View.GONE, editor.findViewById(R.id.text_properties).getVisibility());
    }

    @Test
    public void overlaysFromBundleAndFeedAreLaidOverThePhotoAndTheFirstClearsThem() throws Exception {
        RecyclerView list = editor.findViewById(R.id.overlay_recyclerview);
        AppDriver.waitFor(() -> {
            editor.findViewById(R.id.add_overlay).performClick();
            // The click is repeated until the list holds the bundled AppUtils.overlayResIds plus
            // three more entries, which arrive later, so the count is polled.
            return list.getAdapter().getItemCount() == AppUtils.overlayResIds.length + 3;
        });
        assertEquals(View.VISIBLE, editor.findViewById(R.id.overlay_layout).getVisibility());
        ImageView overlay = editor.findViewById(R.id.overlay_iv);
        option(R.id.overlay_recyclerview, 1).findViewById(R.id.image_card).performClick();
        AppDriver.waitFor(() -> overlay.getDrawable() != null);
        // Position 0 clears the overlay: it must remove the drawable that position 1 set.
        option(R.id.overlay_recyclerview, 0).findViewById(R.id.image_card).performClick();
        assertNull(overlay.getDrawable());
        ((SeekBar) editor.findViewById(R.id.seekBar_overlay)).setProgress(77);
        // The overlay bar's progress becomes the overlay image's alpha, 77 for 77.
        assertEquals(77, overlay.getImageAlpha());

        // The cell is fetched while online so it is bound, then clicked offline to get the toast
        // and online again to load it.
        View feedOverlay = option(R.id.overlay_recyclerview, 5).findViewById(R.id.image_card);
        AppDriver.setOnline(false);
        feedOverlay.performClick();
        assertEquals("Need internet to use this overlay!", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        feedOverlay.performClick();
        AppDriver.waitFor(() -> overlay.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        // The loaded overlay as shown must have alpha 90 at its centre pixel.
        assertEquals(90, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    @Test
    public void backClosesThePanelsInTurnThenAsksBeforeLeaving() {
        // Native ads are loaded first so the exit dialog has one to show; its unifiedLayout must
        // hold exactly one child.
        SplashScreen.loadNativeAds(editor, 1);
        new SplashScreen().loadNativeAdHolders(editor, 1);
        editor.findViewById(R.id.add_overlay).performClick();
        editor.addTextItem("Bye");
        View text = editor.findViewById(R.id.text_properties);
        View overlays = editor.findViewById(R.id.overlay_layout);
        // Each back press closes one thing: the text panel first, then the overlay panel, and only
        // after that the exit dialog appears.
        editor.onBackPressed();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, overlays.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, overlays.getVisibility());

        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        android.view.ViewGroup ad = exit.findViewById(R.id.unifiedLayout);
        assertEquals(1, ad.getChildCount());
        // Cancel dismisses the dialog without finishing; the next back press and OK finish the
        // editor.
        exit.findViewById(R.id.adding_text_dialog_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertTrue(editor.isFinishing());
    }
}
