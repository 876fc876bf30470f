/*
 * An Android editing screen that stacks a cropped photo, a frame image, an optional overlay and
 * movable text and image stickers inside a square canvas as wide as the screen, then draws that
 * canvas into a bitmap and saves it as a JPEG. Stickers are children of stickerLayout, and a
 * sticker counts as selected while its border is visible; most controls loop over those children
 * and change only the selected ones. Results from the photo picker, the crop screen, the quote
 * screen and the sticker screen come back through onActivityResult, told apart by request code.
 * Overlay choices join bundled resource ids with URLs from a JSON text fetched at startup, and the
 * activity-wide itemCount sets the size of each new OptionAdapter. Saving and leaving first show
 * an interstitial ad when one is loaded and act only once it closes.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.ImageStickerView;
import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.RepeatingTouchListener;
import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.StickerInfo;
import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.TextInfo;
import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker.TextStickerView;

/**
 * Registers itself as the touch callback of every text and image sticker it creates, so sticker
 * touches, edits and deletes arrive in onTouchDown, onEdit and onDelete.
 */
public class Photoframeediting extends AppCompatActivity
        implements TextStickerView.TextStickerListener, ImageStickerView.ImageStickerListener {
    LinearLayout addPhotoButton;
    ImageView hideTextPropertiesButton;
    LinearLayout textPropertiesLayout;
    ImageView hideOverlayButton;
    LinearLayout stickerPropertiesLayout;
    /**
     * Frame image URL taken from the "url" extra of the starting intent and loaded into
     * framesImageView; it stays null when the intent has no extras.
     */
    private String imageUrl;
    LinearLayout editTextButton;
    /**
     * Raw response body of the overlay request, kept as text. It is null until that request
     * succeeds, and it is parsed again each time the overlay panel opens.
     */
    private String overlaysJson;
    LinearLayout fontTextButton;
    /**
     * Set to "Color" just before each sticker from the sticker screen is added, then copied into
     * its StickerInfo. onTouchDown shows the sticker properties panel only for stickers of that
     * type.
     */
    private String stickerType;
    LinearLayout colorTextButton;
    LinearLayout gradientTextButton;
    LinearLayout textShadowButton;
    LinearLayout textOpacityButton;
    LinearLayout textMoveButton;
    LinearLayout textScalingButton;
    LinearLayout textRotationButton;
    LinearLayout shadowOptionsLayout;
    LinearLayout opacityLayout;
    LinearLayout moveLayout;
    LinearLayout scaleLayout;
    LinearLayout rotationLayout;
    LinearLayout overlayLayout;
    LinearLayout addOverlayButton;
    LinearLayout editTextLayout;
    RecyclerView textRecyclerView;
    RecyclerView shadowRecyclerView;
    RecyclerView overlayRecyclerView;
    /**
     * The count for the next OptionAdapter, which keeps it from its construction on. It must be set
     * to the length of the matching list right before each adapter is created. The font, color,
     * shadow, gradient and overlay lists all reuse this field.
     */
    int itemCount;
    SeekBar shadowSeekBar;
    SeekBar shadowBlurSeekBar;
    SeekBar opacitySeekBar;
    SeekBar xSeekBar;
    SeekBar ySeekBar;
    SeekBar overlaySeekBar;
    SeekBar stickerOpacitySeekBar;
    ColorSeekBar colorSeekBar;
    /**
     * Last progress of the shadow seek bar that reached a selected text sticker; moving the bar
     * with nothing selected leaves it unchanged.
     */
    int textShadowProgress;
    /**
     * Shadow offsets shared by every text sticker. They start at 0, move in steps of 4 and are
     * pushed whole to whichever stickers are selected, so a sticker selected later gets the
     * running total, not an offset of its own.
     */
    int leftRightShadow;
    int topBottomShadow;
    ImageView shadowLeftButton;
    ImageView shadowRightButton;
    ImageView shadowTopButton;
    ImageView shadowBottomButton;
    ImageView moveLeftButton;
    ImageView moveRightButton;
    ImageView moveTopButton;
    ImageView moveBottomButton;
    ImageView scaleUpButton;
    ImageView scaleDownButton;
    RelativeLayout mainLayout;
    /**
     * Intent that started this screen, kept so onCreate can read its "url" extra for the frame
     * image.
     */
    Intent startIntent;
    RelativeLayout stickerLayout;
    EditText editTextView;
    DisplayMetrics displayMetrics;
    LinearLayout updateTextButton;
    ImageView backgroundImageView;
    /**
     * Info object last read from a selected text sticker by the edit tab or the update button,
     * changed in place and handed back to that sticker.
     */
    private TextInfo textInfo;
    ImageView overlayImageView;
    private LinearLayout addStickerPlaceholder;
    ImageView framesImageView;
    /**
     * Overlay choices, rebuilt from scratch each time the overlay panel opens: bundled resources
     * first, then remote URLs. The Overlay adapter reads it by position with a count fixed when
     * created, so the list and the adapter are replaced together.
     */
    ArrayList<OverlayItem> overlayItems;
    LinearLayout addTextButton;
    /**
     * Copy of AppUtils.overlayResIds taken when the overlay panel opens; each entry becomes a
     * local OverlayItem.
     */
    int[] overlayResIds;

    /**
     * Converts dp to pixels with the system display density, not the context's, and truncates. For
     * example, 100 dp at density 2.75 gives 275 px, and 70 dp at 1.5 gives 105 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Called when a sticker is touched. It first clears every border, then marks only the touched
     * sticker as selected, so at most one sticker is selected after a touch. Touching a text
     * sticker hides the sticker panel; touching an image sticker hides the text panel.
     */
    @Override
    public void onTouchDown(final View view) {
        clearSelection();
        if (view instanceof TextStickerView) {
            clearSelection();
            ((TextStickerView) view).setBorderVisibility(true);
            if (stickerPropertiesLayout.getVisibility() == View.VISIBLE) {
                stickerPropertiesLayout.setAnimation(AppUtils.exitAnimation(this));
                stickerPropertiesLayout.setVisibility(View.GONE);

            }
        }

        if (view instanceof ImageStickerView) {
            clearSelection();
            ImageStickerView imageStickerView = (ImageStickerView) view;
            imageStickerView.setBorderVisibility(true);
            if (textPropertiesLayout.getVisibility() == View.VISIBLE) {
                textPropertiesLayout.setAnimation(AppUtils.exitAnimation(this));
                textPropertiesLayout.setVisibility(View.GONE);

            }
            // Only stickers of type "Color" open the sticker properties panel, which holds the
            // opacity and hue controls; other image stickers close it.
            if (imageStickerView.getComponentInfo().getStickerType().equals("Color")) {
                if (stickerPropertiesLayout.getVisibility() == View.GONE) {
                    stickerPropertiesLayout.setAnimation(AppUtils.enterAnimation(this));
                    stickerPropertiesLayout.setVisibility(View.VISIBLE);
                }

            } else {
                if (stickerPropertiesLayout.getVisibility() == View.VISIBLE) {
                    stickerPropertiesLayout.setAnimation(AppUtils.exitAnimation(this));
                    stickerPropertiesLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When the system reports that no rationale is needed for either storage permission, the user
     * is sent to this app's settings page with a hint toast. Otherwise the runtime permission
     * dialog is shown with request code 0, whose result this activity does not handle.
     */
    private void requestStoragePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            // Ask for permission from app's setting page
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Allow Permissions To Save Photo Frame", Toast.LENGTH_LONG).show();
        } else {
            //Ask for permission...
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }

    /**
     * Builds an adaptive banner size from the screen width in dp. For example, a 1080 px wide
     * display at density 3.0 gives an ad width of 360 dp.
     */
    private AdSize createAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads a banner ad.
     */
    private void setupBannerAd() {
        // Looks up the banner container and its "loading" label. The ad view is created in code
        // and added to the container before its size and listener are set.
        final RelativeLayout bannerAdContainer = findViewById(R.id.ad_view_container);
        final TextView adLoadingTextView = findViewById(R.id.loading_ad);

        // With no network the container is hidden and no ad is requested, so no space is reserved
        // for the banner.
        if (!AppUtils.isNetworkAvailable(this)) {
            bannerAdContainer.setVisibility(View.GONE);

        } else {
            final AdView bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            bannerAdContainer.addView(bannerAdView);
            bannerAdView.setAdSize(createAdSize());
            // Only a successful load hides the loading label; if the ad fails, the label stays
            // visible.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoadingTextView.setVisibility(View.GONE);
                }
            });
            // Initiate a generic request to load it with an ad.
            bannerAdView.loadAd(new AdRequest.Builder().build());
        }


    }

    /**
     * Moves the shared vertical shadow offset down by 4 and applies the new total to each selected
     * text sticker. For example, from 0, two taps on the bottom button give 8. There are no
     * bounds, so the value can grow or go negative without limit.
     */
    private void increaseTopBottomShadow() {
        topBottomShadow += 4;
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTopBottomShadow(topBottomShadow);
                }
            }
        }
    }

    /**
     * Left counterpart of the horizontal offset: subtracts 4 and pushes the total to selected text
     * stickers. From 8, three taps give -4.
     */
    private void decreaseLeftRightShadow() {
        leftRightShadow -= 4;
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setLeftRightShadow(leftRightShadow);
                }
            }
        }
    }

    /**
     * Adds 4 to the shared horizontal offset and applies it to selected text stickers; unselected
     * ones keep their last value.
     */
    private void increaseLeftRightShadow() {
        leftRightShadow += 4;
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setLeftRightShadow(leftRightShadow);
                }
            }
        }
    }

    /**
     * Subtracts 4 from the shared vertical offset, the top button's action, and applies it only
     * where a text sticker's border is visible.
     */
    private void decreaseTopBottomShadow() {
        topBottomShadow -= 4;
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTopBottomShadow(topBottomShadow);
                }
            }
        }
    }

    //region onActivityResult

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every branch below needs a non-null data intent, so a result that comes back without one
        // is ignored even when it reports RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Code 123 is the gallery pick. Its URI is passed straight to the crop screen, whose
            // result returns under code 124.
            if (requestCode == 123 && resultCode == RESULT_OK) {

                Uri uri = data.getData();

                Intent intent = new Intent(this, CroppingScreen.class);
                intent.putExtra("uri", uri);
                startActivityForResult(intent, 124);

            }
            // The crop screen leaves its output in the static CroppingScreen.croppedBitmap rather
            // than in the intent, so the background is read from there.
            if (requestCode == 124 && resultCode == RESULT_OK) {
                backgroundImageView.setImageBitmap(CroppingScreen.croppedBitmap);
            }
            // Code 100 brings back a quote under the "quote" extra; a non-null quote becomes a new
            // selected text sticker through addTextItem.
            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    if (data.getExtras() != null) {
                        String message = data.getExtras().getString("quote");
                        if (message != null) {

                            addTextItem(message);
                        }
                    }
                }

            }
            // Code 303 is the sticker screen. Borders are cleared first so that only the new
            // sticker ends up selected.
            if (requestCode == 303) {
                if (resultCode == RESULT_OK) {

                    clearSelection();
                    // The type is set before addStickerItem reads it, so every sticker added here
                    // is of type "Color".
                    stickerType = "Color";
                    String type = data.getStringExtra("type");
                    if (type != null) {

                        // A "static" sticker is a bundled drawable passed as resource id "rid" and
                        // decoded here, with an empty URL. Any other type passes the "url" extra
                        // and a null bitmap, leaving loading to the sticker view.
                        if (type.equals("static")) {

                            if (data.getExtras() != null) {
                                int rid = data.getExtras().getInt("rid");

                                addStickerItem("", BitmapFactory.decodeResource(getResources(), rid));
                            }
                        } else {
                            addStickerItem(data.getStringExtra("url"), null);
                        }

                    }
                }

            }
        }
    }
    //endregion

    @Override
    public void onBackPressed() {


        // Back closes one layer at a time, in the order text panel, sticker panel, overlay panel.
        // Only when none of them is showing does it open the exit dialog. Closing a properties
        // panel also clears the selection.
        if (textPropertiesLayout.getVisibility() == View.VISIBLE) {
            clearSelection();
            textPropertiesLayout.startAnimation(AppUtils.exitAnimation(this));
            textPropertiesLayout.setVisibility(View.GONE);

        } else if (stickerPropertiesLayout.getVisibility() == View.VISIBLE) {
            clearSelection();
            stickerPropertiesLayout.startAnimation(AppUtils.exitAnimation(this));
            stickerPropertiesLayout.setVisibility(View.GONE);

        } else if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.startAnimation(AppUtils.exitAnimation(this));
            overlayLayout.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }

    }


    //region onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupBannerAd and the findViewById calls below, since they
        // look up views from it.
        setContentView(R.layout.activity_photoframe);
        setupBannerAd();

        hideTextPropertiesButton = findViewById(R.id.hide_text_properties);

        hideTextPropertiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hideOverlayButton = findViewById(R.id.hide_overlay_layout);

        hideOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Screen size in pixels; it sets the canvas size, the tool button widths and the option
        // card sizes.
        displayMetrics = this.getResources().getDisplayMetrics();

        mainLayout = findViewById(R.id.main_layout);

        // The canvas is a square whose side is the screen width, centred in its parent. For
        // example, a 1080 px wide screen gives a 1080 × 1080 canvas, which is also the size of the
        // saved image.
        RelativeLayout.LayoutParams mainLayoutParams =
                new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels);

        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainLayout.setLayoutParams(mainLayoutParams);

        backgroundImageView = findViewById(R.id.background_iv);

        backgroundImageView.setImageBitmap(CroppingScreen.croppedBitmap);

        // The background photo gets its own drag, pinch and rotate handling. Any touch on it also
        // clears the sticker selection and hides both properties panels.
        backgroundImageView.setOnTouchListener(new ObjectTouchListener(this));

        overlayImageView = findViewById(R.id.overlay_iv);

        framesImageView = findViewById(R.id.frames_iv);

        editTextView = findViewById(R.id.edit_textview);

        updateTextButton = findViewById(R.id.text_edit);

        addStickerPlaceholder = findViewById(R.id.add_sticker);
        // Adding a sticker needs a network connection because the sticker screen may offer remote
        // images. Its result returns under request code 303.
        addStickerPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(Photoframeediting.this)) {
                    clearSelection();
                    Intent intent = new Intent(Photoframeediting.this, StickersScreen.class);

                    Photoframeediting.this.startActivityForResult(intent, 303);
                } else {

                    Toast.makeText(Photoframeediting.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Writes the trimmed text into the selected sticker's own info. Blank input leaves the
        // sticker unchanged.
        updateTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editTextView.getText().toString().trim().isEmpty()) {
                    int childCount = stickerLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = stickerLayout.getChildAt(i);
                        if (childAt instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) childAt;
                            if (textStickerView.getBorderVisibility()) {
                                textInfo = textStickerView.getTextInfo();
                                textInfo.setText(editTextView.getText().toString().trim());
                                textStickerView.setTextInfo(textInfo, false);
                            }
                        }
                    }
                }
            }
        });

        stickerLayout = findViewById(R.id.text_sticker_layout);

        textPropertiesLayout = findViewById(R.id.text_properties);

        stickerPropertiesLayout = findViewById(R.id.sticker_properties);

        shadowOptionsLayout = findViewById(R.id.shadow_options);

        opacityLayout = findViewById(R.id.opacity_layout);

        moveLayout = findViewById(R.id.move_layout);

        scaleLayout = findViewById(R.id.scale_layout);

        rotationLayout = findViewById(R.id.rotation_layout);

        addOverlayButton = findViewById(R.id.add_overlay);

        editTextLayout = findViewById(R.id.edit_text_layout);

        overlayLayout = findViewById(R.id.overlay_layout);
        // Giving these panels empty click listeners makes them clickable, so taps on a panel are
        // taken by it and do not reach the canvas views beneath.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        textPropertiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stickerPropertiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addTextButton = findViewById(R.id.add_text);

        addPhotoButton = findViewById(R.id.add_photo);

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddTextDialog();
            }
        });

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 23 and higher, reading and writing storage must both be granted before
                // the picker opens; otherwise only the permission flow runs and the tap does
                // nothing more. Below API 23 the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                    } else {
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction(Intent.ACTION_PICK);
                        // The picked image returns under request code 123 and is then sent on to
                        // the crop screen.
                        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo"), 123);
                    }
                } else {
                    Intent photoPickerIntent = new Intent();
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo"), 123);
                }
            }
        });

        editTextButton = findViewById(R.id.edit_text);

        fontTextButton = findViewById(R.id.font_text);

        colorTextButton = findViewById(R.id.color_text);

        gradientTextButton = findViewById(R.id.gradient_text);

        textShadowButton = findViewById(R.id.text_shadow);

        textOpacityButton = findViewById(R.id.text_opacity);

        textMoveButton = findViewById(R.id.text_move);

        textScalingButton = findViewById(R.id.text_scaling);

        textRotationButton = findViewById(R.id.text_rotation);

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.goto_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Borders are cleared before capture so that no sticker shows its selection border
                // in the saved image.
                clearSelection();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                    } else {
                        // When a preloaded interstitial exists, saving waits until it closes. The
                        // listener is replaced on each tap, so only the latest save runs on close.
                        if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // The shared SplashScreen countdown timer is restarted each
                                    // time an interstitial closes, before the save and the
                                    // hand-off to the sharing screen.
                                    SplashScreen.countDownTimer.start();
                                    // Captures the whole square canvas, with background, frame,
                                    // overlay and stickers, writes it as a JPEG and passes the
                                    // file path to the sharing screen as the "path" extra.
                                    String path = saveBitmap(viewToBitmap(mainLayout));
                                    Intent intent = new Intent(Photoframeediting.this, SharingImageScreen.class);
                                    intent.putExtra("path", path);
                                    startActivity(intent);
                                }
                            });
                            SplashScreen.interstitialAd.show();
                        } else {
                            // No ad loaded: the same capture, save and hand-off happens at once.
                            String path = saveBitmap(viewToBitmap(mainLayout));
                            Intent intent = new Intent(Photoframeediting.this, SharingImageScreen.class);
                            intent.putExtra("path", path);
                            startActivity(intent);
                        }

                    }
                } else {
                    if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                        SplashScreen.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                SplashScreen.countDownTimer.start();
                                String path = saveBitmap(viewToBitmap(mainLayout));
                                Intent intent = new Intent(Photoframeediting.this, SharingImageScreen.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                        });
                        SplashScreen.interstitialAd.show();
                    } else {
                        String path = saveBitmap(viewToBitmap(mainLayout));
                        Intent intent = new Intent(Photoframeediting.this, SharingImageScreen.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    }

                }
            }
        });

        shadowLeftButton = findViewById(R.id.btnShadowLeft);

        // Each shadow arrow button is wrapped in RepeatingTouchListener with the values 200 and
        // 100 and plays a click animation before changing the offset. The left button lowers the
        // horizontal offset by 4.
        shadowLeftButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowLeftButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                decreaseLeftRightShadow();

            }
        }));

        shadowRightButton = findViewById(R.id.btnShadowRight);

        shadowRightButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowRightButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                increaseLeftRightShadow();
            }
        }));


        shadowTopButton = findViewById(R.id.btnShadowTop);

        shadowTopButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowTopButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                decreaseTopBottomShadow();

            }
        }));

        shadowBottomButton = findViewById(R.id.btnShadowBottom);

        shadowBottomButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowBottomButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                increaseTopBottomShadow();
            }
        }));


        moveLeftButton = findViewById(R.id.moveleft);

        // The move buttons only move selected text stickers; image stickers are not affected by
        // them.
        moveLeftButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveLeftButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));

                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.moveLeft();
                        }
                    }
                }

            }
        }));

        moveRightButton = findViewById(R.id.moveright);

        moveRightButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveRightButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.moveRight();
                        }
                    }
                }
            }
        }));

        moveTopButton = findViewById(R.id.movetop);

        moveTopButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTopButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.moveUp();
                        }
                    }
                }
            }
        }));


        moveBottomButton = findViewById(R.id.movebottom);

        moveBottomButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBottomButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.moveDown();
                        }
                    }
                }
            }
        }));

        // Scaling up and down is delegated to each selected text sticker's own scaleUp and
        // scaleDown, so the step size is set in that class.
        scaleUpButton = findViewById(R.id.scaleup);

        scaleUpButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleUpButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.scaleUp();
                        }
                    }
                }
            }
        }));


        scaleDownButton = findViewById(R.id.scaledown);

        scaleDownButton.setOnTouchListener(new RepeatingTouchListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleDownButton.startAnimation(AppUtils.clickAnimation(Photoframeediting.this));
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.scaleDown();
                        }
                    }
                }
            }
        }));

        shadowSeekBar = findViewById(R.id.seekBar_shadow);
        // The progress value is passed unchanged to each selected text sticker as its shadow
        // amount.
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextShadowProg(progress);
                            textShadowProgress = progress;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        shadowBlurSeekBar = findViewById(R.id.seekShadowBlur);
        // This bar drives setTextShadowOpacity on selected text stickers, passing the raw
        // progress.
        shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextShadowOpacity(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });


        // Text opacity takes the raw progress. The bar's range comes from the layout, so the value
        // reaches setTextAlpha unscaled.
        opacitySeekBar = findViewById(R.id.seekBar_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextAlpha(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        // Applies to image stickers, not text. The value goes to each selected image sticker's
        // alpha.
        stickerOpacitySeekBar = findViewById(R.id.seekBar_stickeropacity);
        stickerOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof ImageStickerView) {
                        ImageStickerView imageStickerView = (ImageStickerView) childAt;
                        if (imageStickerView.getBorderVisibility()) {
                            imageStickerView.setAlphaProg(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        colorSeekBar = findViewById(R.id.colorSeekBar);
        // Colours only selected image stickers, passing the picked colour to setHueProg.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(final int colorBarPosition, final int alphaBarPosition, final int color) {

                int childCount = stickerLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View childAt = stickerLayout.getChildAt(j);
                    if (childAt instanceof ImageStickerView) {
                        ImageStickerView imageStickerView = (ImageStickerView) childAt;
                        if (imageStickerView.getBorderVisibility()) {
                            // Colour bar position 0 is skipped, so resting the slider at its start
                            // leaves the sticker's current tint alone.
                            if (colorBarPosition != 0) {
                                imageStickerView.setHueProg(color);
                            }
                        }
                    }
                }

            }
        });

        xSeekBar = findViewById(R.id.seekBar_x);
        xSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Maps the progress to a signed tilt around 50, where value = progress - 50. For
                // example, 70 gives 20, 30 gives -20 and 50 gives 0, all applied with setRotationX
                // to selected text stickers.
                int value = 0;
                if (progress > 50) {
                    value = progress - 50;
                }
                if (progress < 50) {
                    value = progress - 50;
                }
                if (progress == 50) {
                    value = 0;
                }

                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setRotationX(value);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });


        ySeekBar = findViewById(R.id.seekBar_y);
        ySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Same centring as the X bar: progress 80 gives a Y rotation of 30 and 10 gives
                // -40, applied with setRotationY.
                int value = 0;
                if (progress > 50) {
                    value = progress - 50;
                }
                if (progress < 50) {
                    value = progress - 50;
                }
                if (progress == 50) {
                    value = 0;
                }

                int childCount = stickerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setRotationY(value);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        overlaySeekBar = findViewById(R.id.seekBar_overlay);
        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // ImageView.setImageAlpha takes 0 to 255, and the progress is passed as is, so the
                // bar's maximum sets the strongest overlay.
                overlayImageView.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        // Each of the nine text tool buttons is sized to the screen width divided by 7.5. For
        // example, 1080 / 7.5 gives 144 px, so about seven and a half buttons fit across and the
        // row scrolls for the rest.
        ViewGroup.LayoutParams editTextButtonLayoutParams = editTextButton.getLayoutParams();
        editTextButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams fontTextButtonLayoutParams = fontTextButton.getLayoutParams();
        fontTextButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams colorTextButtonLayoutParams = colorTextButton.getLayoutParams();
        colorTextButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams gradientTextButtonLayoutParams = gradientTextButton.getLayoutParams();
        gradientTextButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams textShadowButtonLayoutParams = textShadowButton.getLayoutParams();
        textShadowButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams textOpacityButtonLayoutParams = textOpacityButton.getLayoutParams();
        textOpacityButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams textMoveButtonLayoutParams = textMoveButton.getLayoutParams();
        textMoveButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams textScalingButtonLayoutParams = textScalingButton.getLayoutParams();
        textScalingButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        ViewGroup.LayoutParams textRotationButtonLayoutParams = textRotationButton.getLayoutParams();
        textRotationButtonLayoutParams.width = (int) (displayMetrics.widthPixels / 7.5);

        textRecyclerView = findViewById(R.id.text_recyclerview);
        shadowRecyclerView = findViewById(R.id.shadow_recyclerview);
        overlayRecyclerView = findViewById(R.id.overlay_recyclerview);

        textRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textRecyclerView.setVisibility(View.VISIBLE);

        // The font list is the default view of the text panel. itemCount is set just before the
        // adapter is built, because the adapter copies it when constructed.
        itemCount = AppUtils.fontNames.length;
        textRecyclerView.setAdapter(new OptionAdapter("Font"));

        shadowRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        overlayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        fontTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab hides every sibling panel and shows its own, so only one of the text
                // panels is visible at a time.
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                textRecyclerView.setVisibility(View.VISIBLE);
                itemCount = AppUtils.fontNames.length;
                textRecyclerView.setAdapter(new OptionAdapter("Font"));
            }
        });

        // The colour list uses the same recycler as the fonts and just swaps adapters; its size is
        // the number of colour codes.
        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                textRecyclerView.setVisibility(View.VISIBLE);
                itemCount = AppUtils.colorCodes.length;
                textRecyclerView.setAdapter(new OptionAdapter("Color"));
            }
        });

        // The gradient list is sized by the start colours, while each row also reads the end
        // colour at the same index, so gradientEndColors must be at least as long.
        gradientTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                textRecyclerView.setVisibility(View.VISIBLE);
                itemCount = AppUtils.gradientStartColors.length;
                textRecyclerView.setAdapter(new OptionAdapter("Gradient"));
            }
        });

        // The shadow tab shows its own recycler of colour swatches, sized by the colour code list,
        // next to the offset and blur controls.
        textShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.VISIBLE);
                itemCount = AppUtils.colorCodes.length;
                shadowRecyclerView.setAdapter(new OptionAdapter("Shadow"));
            }
        });

        // The opacity, move, scale and rotation tabs only switch which panel is visible; their
        // controls were wired earlier in onCreate.
        textOpacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
            }
        });

        textMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.VISIBLE);
            }
        });

        textScalingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.VISIBLE);
            }
        });

        textRotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.VISIBLE);
            }
        });

        addOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reapplies the bar's current value so a newly picked overlay shows at the alpha
                // the bar already shows.
                overlayImageView.setImageAlpha(overlaySeekBar.getProgress());

                // This count is overwritten below with the full list size before the adapter is
                // created; the adapter sees only the later value.
                itemCount = AppUtils.overlayResIds.length;
                overlayLayout.startAnimation(AppUtils.enterAnimation(Photoframeediting.this));
                overlayLayout.setVisibility(View.VISIBLE);

                overlayResIds = AppUtils.overlayResIds;
                overlayItems = new ArrayList<>();
                // Bundled overlays come first, so position 0 is the first local resource. The
                // adapter treats a click on position 0 as clearing the overlay.
                for (int i = 0; i < overlayResIds.length; i++) {

                    OverlayItem overlayItem = new OverlayItem();
                    overlayItem.setLocal(true);
                    overlayItem.setResId(overlayResIds[i]);
                    overlayItems.add(overlayItem);
                }

                // Remote overlays are appended only if the startup fetch has already succeeded.
                // Each entry of the "Overlays" array must carry an "Overlayurl" string.
                if (overlaysJson != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(overlaysJson);
                        JSONArray overlayUrlsArray = jsonObject.getJSONArray("Overlays");
                        for (int i = 0; i < overlayUrlsArray.length(); i++) {
                            JSONObject overlayObject = overlayUrlsArray.getJSONObject(i);
                            String overlayUrl = overlayObject.getString("Overlayurl");

                            OverlayItem overlayItem = new OverlayItem();
                            overlayItem.setUrl(overlayUrl);
                            overlayItem.setLocal(false);
                            overlayItems.add(overlayItem);

                        }
                    } catch (JSONException e) {
                        // On a parse error the list keeps the local items and any remote ones read
                        // before the failing entry; the error is only printed.
                        e.printStackTrace();
                    }
                }

                // The final count covers local and remote items, so with 10 bundled overlays and 5
                // URLs the adapter shows 15 cards.
                itemCount = overlayItems.size();
                overlayRecyclerView.setAdapter(new OptionAdapter("Overlay"));

            }
        });

        editTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRecyclerView.setVisibility(View.GONE);
                shadowOptionsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                moveLayout.setVisibility(View.GONE);
                rotationLayout.setVisibility(View.GONE);
                scaleLayout.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.VISIBLE);
                // Shows the edit box and fills it from the selected text sticker. With nothing
                // selected the box keeps its earlier text.
                int childCount = stickerLayout.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            // Loads the selected sticker's info into textInfo and its text into
                            // the edit box. The update button later writes into the info of the
                            // sticker selected then.
                            textInfo = textStickerView.getTextInfo();
                            editTextView.setText(textInfo.getText());
                        }
                    }
                }
            }
        });
        //endregion

        backgroundImageView.setImageBitmap(CroppingScreen.croppedBitmap);

        // The background is set again from the crop result after all listeners are wired; it reads
        // the same static bitmap as earlier.
        startIntent = getIntent();

        // Without extras no frame is loaded and imageUrl stays null.
        if (startIntent.getExtras() != null) {
            imageUrl = startIntent.getExtras().getString("url");

            Glide.with(this).load(imageUrl).placeholder(R.drawable.place_loading).into(framesImageView);
        }

        // Starts the overlay request. Its result only becomes usable the next time the overlay
        // panel is opened.
        fetchOverlayData();

    }

    @Override
    public void onDelete(View view) {
        // When a sticker is deleted, the properties panel of its kind is closed if it is open.
        if (view instanceof TextStickerView) {
            if (textPropertiesLayout.getVisibility() == View.VISIBLE) {
                textPropertiesLayout.startAnimation(AppUtils.exitAnimation(this));
                textPropertiesLayout.setVisibility(View.GONE);

            }
        }

        if (view instanceof ImageStickerView) {

            if (stickerPropertiesLayout.getVisibility() == View.VISIBLE) {
                stickerPropertiesLayout.startAnimation(AppUtils.exitAnimation(this));
                stickerPropertiesLayout.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public void onEdit(View view) {

        // Editing a text sticker swaps the overlay panel for the text properties panel.
        if (view instanceof TextStickerView) {

            if (overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.startAnimation(AppUtils.exitAnimation(this));
                overlayLayout.setVisibility(View.GONE);

            }

            if (textPropertiesLayout.getVisibility() == View.GONE) {
                textPropertiesLayout.startAnimation(AppUtils.enterAnimation(this));
                textPropertiesLayout.setVisibility(View.VISIBLE);

            }
        }

        // Editing an image sticker only drops its selection border; no panel opens.
        if (view instanceof ImageStickerView) {
            ImageStickerView imageStickerView = (ImageStickerView) view;
            imageStickerView.setBorderVisibility(false);
        }

    }

    /**
     * The remaining callbacks of the sticker listeners take no action here.
     */
    @Override
    public void onTouchMove(final View view) {

    }

    @Override
    public void onTouchUp(final View view) {

    }

    @Override
    public void onRotateDown(final View view) {

    }

    @Override
    public void onRotateMove(final View view) {

    }

    @Override
    public void onRotateUp(final View view) {

    }

    @Override
    public void onScaleDown(final View view) {

    }

    @Override
    public void onScaleMove(final View view) {

    }

    @Override
    public void onScaleUp(final View view) {

    }

    @Override
    public void onEmptyAreaTap() {

    }

    /**
     * Drag, pinch and rotate handler for a single view, used on the background photo. Two-finger
     * input goes to MultiTouchDetector, which reports to RotateScaleListener. Single-finger drags
     * are handled in onTouch. All changes go through the view's translation, scale, rotation and
     * pivot properties.
     */
    public class
    ObjectTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

        /**
         * Switches for the three kinds of change. Turning off moveEnabled also makes onTouch
         * return true before any drag handling.
         */
        public boolean rotationEnabled = true;
        public boolean moveEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Bounds on the total scale factor of the view, applied after each pinch step.
         */
        public float minScale = .1f;
        public float maxScale = 10.0f;
        /**
         * Touch point at finger down, in the view's own coordinates. Drags are measured from it.
         */
        private float lastTouchX;
        private float lastTouchY;
        /**
         * Id of the finger that drives single-finger drags. It is reset on up and cancel, and
         * handed over when that finger lifts while another stays down.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private MultiTouchDetector multiTouchDetector =
                new MultiTouchDetector(new RotateScaleListener());
        private GestureDetector gestureDetector;
        /**
         * View last seen by the rotate and scale callbacks; it is only written here.
         */
        View selectedView;

        public ObjectTouchListener(final Context context) {
            // Plain gestures all return false in this listener. The double-tap listener only
            // claims single-tap confirmations.
            gestureDetector = new GestureDetector(this);
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(final MotionEvent e) {

                    return true;
                }

                @Override
                public boolean onDoubleTap(final MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(final MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_MOVE) {

                    }
                    if (e.getAction() == MotionEvent.ACTION_UP) {

                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent ev) {
            // Any touch on the background deselects all stickers and closes both properties
            // panels, on every event, not only on finger down.
            clearSelection();
            if (textPropertiesLayout.getVisibility() == View.VISIBLE) {
                textPropertiesLayout.startAnimation(AppUtils.exitAnimation(Photoframeediting.this));
                textPropertiesLayout.setVisibility(View.GONE);

            }

            if (stickerPropertiesLayout.getVisibility() == View.VISIBLE) {
                stickerPropertiesLayout.startAnimation(AppUtils.exitAnimation(Photoframeediting.this));
                stickerPropertiesLayout.setVisibility(View.GONE);

            }
            // The multitouch detector sees each event first. While a two-finger gesture is in
            // progress the event counts as consumed and the gesture detector is skipped.
            multiTouchDetector.onTouchEvent(view, ev);
            boolean consumed = multiTouchDetector.isInProgress();
            if (!consumed) {
                consumed = gestureDetector.onTouchEvent(ev);
            }
            // With moving disabled, the event is claimed but no drag tracking runs.
            if (!moveEnabled) {
                return true;
            }
            int action = ev.getAction();
            int pointerIndex;
            switch (action & MotionEvent.ACTION_MASK) {
                // Only the first finger down sets the drag anchor and the active pointer.
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        float x = ev.getX(pointerIndex);
                        float y = ev.getY(pointerIndex);
                        // Touch coordinates are local to the view, and the view moves with the
                        // finger, so the offset from the down point is the fresh step on each
                        // move. That is why lastTouch is not updated here. Drags pause while a
                        // two-finger gesture runs.
                        if (!multiTouchDetector.isInProgress()) {
                            translateView(view, x - lastTouchX, y - lastTouchY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                // The index of the lifting finger is packed into the action bits. For example, an
                // action value of 0x0106 gives index 1.
                case MotionEvent.ACTION_POINTER_UP:
                    pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // If the finger that drove the drag lifts, the other of the first two
                        // fingers takes over. Index 0 leaving hands over to 1; any other index
                        // hands over to 0.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }
            // If nothing earlier claimed the event, the multitouch detector's own return value
            // decides what onTouch returns.
            if (!consumed) {
                consumed = multiTouchDetector.onTouchEvent(view, ev);
            }
            return consumed;
        }

        /**
         * The gesture callbacks return false and do nothing, so single-finger movement is handled
         * only by the switch in onTouch.
         */
        @Override
        public boolean onDown(final MotionEvent e) {

            return false;
        }

        @Override
        public void onShowPress(final MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {

            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(final MotionEvent e) {

        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            return false;
        }

        /**
         * Called before each pinch step so the gesture's start focus becomes the centre for scale
         * and rotation without the view visibly jumping.
         */
        private void setPivot(View v, float px, float py) {
            if (v.getPivotX() == px && v.getPivotY() == py) {
                // pivot already set to the correct coordinate
                return;
            }
            float[] prevPoint = new float[]{0, 0};
            // map the view's origin to the parent view before the pivot changes
            v.getMatrix().mapPoints(prevPoint);
            // set the pivot point for scale and rotate
            v.setPivotX(px);
            v.setPivotY(py);
            float[] currPoint = new float[]{0, 0};
            // map the origin again with the new pivot
            v.getMatrix().mapPoints(currPoint);
            // shift back by the offset so the view stays in place
            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];
            v.setTranslationX(v.getTranslationX() - offsetX);
            v.setTranslationY(v.getTranslationY() - offsetY);
        }

        /**
         * Applies one pinch step in a fixed order: pivot, then translation, then scale, then
         * rotation. Setting the pivot first keeps the scale and rotation centred on the start
         * focus.
         */
        private void applyTransform(View view, TransformInfo info) {
            setPivot(view, info.pivotX, info.pivotY);
            translateView(view, info.deltaX, info.deltaY);
            // The new scale is the current scale times the step factor, clamped to the limits. For
            // example, 2.0 × 6.0 = 12.0 is clamped to 10.0, and 0.2 × 0.25 = 0.05 becomes 0.1.
            float scale = view.getScaleX() * info.scaleFactor;
            scale = Math.max(info.minScale, Math.min(info.maxScale, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The rotation is wrapped after adding the step, so it stays within half a turn each
            // way.
            float rotation = normalizeAngle(view.getRotation() + info.deltaAngle);
            view.setRotation(rotation);
        }

        /**
         * Converts a finger offset in the view's local coordinates into a parent offset through
         * the view's matrix, so a drag follows the finger even when the view is scaled or rotated.
         * For example, at scale 2 a local offset of 10 moves the view by 20.
         */
        private void translateView(View view, float dx, float dy) {

            float[] delta = new float[]{dx, dy};
            view.getMatrix().mapVectors(delta);
            view.setTranslationX(view.getTranslationX() + delta[0]);
            view.setTranslationY(view.getTranslationY() + delta[1]);
        }

        /**
         * Wraps by at most one full turn. For example, 190 becomes -170, -200 becomes 160, and 180
         * stays 180. Inputs beyond ±540 are not brought fully into range.
         */
        private float normalizeAngle(float angle) {
            if (angle > 180) {
                angle -= 360;
            } else if (angle < -180) {
                angle += 360;
            }
            return angle;
        }

        /**
         * Holds one pinch step: the offset of the focus from where the gesture began, the rotation
         * angle, the pivot, the scale factor and the scale limits.
         */
        private class TransformInfo {

            public float deltaX;
            public float deltaY;
            public float deltaAngle;
            public float pivotX;
            public float pivotY;
            public float minScale;
            public float maxScale;
            public float scaleFactor;
        }

        /**
         * Keeps the focus point and the span vector from the start of the gesture and measures
         * each update against them.
         */
        private class RotateScaleListener extends MultiTouchDetector.MultiTouchCallback {
            private AngleUtils startSpanVector = new AngleUtils();
            private float startX, startY;

            @Override
            public boolean onGestureBegin(View view, MultiTouchDetector detector) {
                // The start focus is both the origin of the translation deltas and the pivot for
                // every step of this gesture.
                selectedView = view;
                startX = detector.getFocusX();
                startY = detector.getFocusY();
                startSpanVector.set(detector.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
                selectedView = view;
                TransformInfo info = new TransformInfo();
                // The angle is measured between the span vector at the start and the current one,
                // and is 0 when rotation is off.
                info.deltaAngle = rotationEnabled ?
                        AngleUtils.getAngle(startSpanVector, detector.getCurrentSpanVector()) : 0.0f;
                // Offsets are the current focus minus the start focus. For example, a start at
                // (100, 200) and a focus at (130, 180) give deltas of 30 and -20.
                info.deltaX = moveEnabled ? detector.getFocusX() - startX : 0.0f;
                info.deltaY = moveEnabled ? detector.getFocusY() - startY : 0.0f;
                info.pivotX = startX;
                info.pivotY = startY;
                info.minScale = minScale;
                info.maxScale = maxScale;
                // A factor of 1.0 leaves the scale unchanged when scaling is off.
                info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
                applyTransform(view, info);
                // Returns false after applying the step; what that return means is decided by
                // MultiTouchDetector.
                return false;
            }
        }
    }

    /**
     * One adapter class serves the font, colour, shadow, gradient, overlay and frame lists. The
     * optionType string set at construction picks both the card shown in the holder and the branch
     * in onBindViewHolder. It reads the activity's arrays, views and overlayItems directly.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        private LayoutInflater layoutInflater;
        String optionType;
        private final int count;

        public OptionAdapter(String optionType) {
            // The inflater comes from the application context, not the activity.
            layoutInflater = LayoutInflater.from(getApplicationContext());
            this.optionType = optionType;
            count = itemCount;
        }

        @Override
        public void onBindViewHolder(final OptionViewHolder holder,
                                     @SuppressLint("RecyclerView") final int position) {

            // Each branch binds a row and sets a click listener that captures that position. The
            // branches compare exact strings, so a type that matches none leaves the row unbound.
            if (optionType.equals("Font")) {

                // The typeface is loaded from assets/fonts/ on every bind, not cached; each row
                // shows its sample in its own font.
                Typeface myFont =
                        Typeface.createFromAsset(getAssets(), "fonts/" + AppUtils.fontNames[position]);

                holder.label.setTypeface(myFont);

                holder.label.setTextColor(Color.parseColor("#000000"));

                holder.label.setTextSize(22);
                // Clicking a font sets it by file name on each selected text sticker and
                // invalidates that sticker so it redraws.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int childCount = stickerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextFont(AppUtils.fontNames[position]);
                                    childAt.invalidate();

                                }
                            }
                        }
                    }
                });

            }

            if (optionType.equals("Color")) {

                // Passing the same colour as both ends of the gradient gives a flat 100 × 100
                // swatch.
                holder.thumbnail.setImageBitmap(
                        createGradientBitmap(Color.parseColor(AppUtils.colorCodes[position]),
                                Color.parseColor(AppUtils.colorCodes[position])));

                holder.imageCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int childCount = stickerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextColor(
                                            Color.parseColor(AppUtils.colorCodes[position]));
                                }
                            }
                        }
                    }
                });

            }

            if (optionType.equals("Shadow")) {

                holder.thumbnail.setImageBitmap(
                        createGradientBitmap(Color.parseColor(AppUtils.colorCodes[position]),
                                Color.parseColor(AppUtils.colorCodes[position])));

                // Shadow swatches use the same colour list; a click sets only the shadow colour of
                // selected text stickers.
                holder.imageCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int childCount = stickerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextShadowColor(
                                            Color.parseColor(AppUtils.colorCodes[position]));
                                }
                            }
                        }
                    }
                });

            }

            if (optionType.equals("Gradient")) {

                // Gradient swatches pair start and end colours by index; a click applies the same
                // pair to selected text stickers.
                holder.thumbnail.setImageBitmap(
                        createGradientBitmap(AppUtils.gradientStartColors[position], AppUtils.gradientEndColors[position]));

                holder.imageCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int childCount = stickerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextGradient(AppUtils.gradientStartColors[position],
                                            AppUtils.gradientEndColors[position]);
                                }
                            }
                        }
                    }
                });
            }

            if (optionType.equals("Overlay")) {

                holder.imageCard.setBackgroundColor(Color.parseColor("#000000"));

                // Overlay cards are resized to one fifth of the screen width, overriding the one
                // seventh set in the holder. For example, 1080 px gives 216 px cards.
                holder.imageCard.getLayoutParams().width = displayMetrics.widthPixels / 5;

                holder.imageCard.getLayoutParams().height = displayMetrics.widthPixels / 5;

                // Bundled overlays load by resource id and remote ones by URL, both showing a
                // loading placeholder until ready.
                OverlayItem overlayItem = overlayItems.get(position);
                if (overlayItem.isLocal()) {
                    Glide.with(getApplicationContext())
                            .load(overlayItem.getResId())
                            .placeholder(R.drawable.overlay_loading)
                            .into(holder.thumbnail);
                } else {
                    Glide.with(getApplicationContext())
                            .load(overlayItem.getUrl())
                            .placeholder(R.drawable.overlay_loading)
                            .into(holder.thumbnail);
                }

                holder.imageCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Position 0 clears the overlay with resource id 0 instead of applying the
                        // first bundled image.
                        if (position == 0) {
                            overlayImageView.setImageResource(0);
                        } else {
                            OverlayItem overlayItem = overlayItems.get(position);
                            if (overlayItem.isLocal()) {
                                Glide.with(getApplicationContext())
                                        .load(overlayItem.getResId())
                                        .into(overlayImageView);
                            } else {
                                // A remote overlay needs a network connection at click time;
                                // without one, a toast appears and the current overlay stays.
                                if (AppUtils.isNetworkAvailable(Photoframeediting.this)) {
                                    Glide.with(getApplicationContext())
                                            .load(overlayItem.getUrl())
                                            .into(overlayImageView);
                                } else {
                                    Toast.makeText(Photoframeediting.this, "Need internet to use this overlay!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });

            }

            // Frame cards read AppUtils.frameResIds by position. Position 0 clears the frame, and
            // other positions show that resource in framesImageView.
            if (optionType.equals("Frames")) {

                holder.imageCard.setBackgroundColor(Color.parseColor("#000000"));

                holder.imageCard.getLayoutParams().width = displayMetrics.widthPixels / 5;

                holder.imageCard.getLayoutParams().height = displayMetrics.widthPixels / 5;

                holder.thumbnail.setImageResource(AppUtils.frameResIds[position]);

                holder.imageCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (position == 0) {
                            framesImageView.setImageResource(0);
                        } else {
                            framesImageView.setImageResource(AppUtils.frameResIds[position]);
                        }
                    }
                });
            }
        }

        @Override
        public OptionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated without a parent, so the item's root layout parameters are not resolved
            // against the RecyclerView.
            View view = layoutInflater.inflate(R.layout.item, null);
            OptionViewHolder itemHolder = new OptionViewHolder(view);
            return itemHolder;
        }

        /**
         * The activity-wide itemCount as it was when this adapter was created. A later change to
         * that field, for another list, leaves this adapter's count alone.
         */
        @Override
        public int getItemCount() {
            return count;
        }

        /**
         * ViewHolder capable of presenting data items.
         */

        class OptionViewHolder extends RecyclerView.ViewHolder {

            private final TextView label;
            private final ImageView thumbnail;
            private final CardView fontCard;
            private final CardView imageCard;

            /**
             * Font rows show the text card; every other type shows the image card sized to one
             * seventh of the screen width, e.g. 1080 / 7 = 154 px.
             */
            OptionViewHolder(final View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.textview);
                thumbnail = itemView.findViewById(R.id.imageView);
                fontCard = itemView.findViewById(R.id.font_card);
                imageCard = itemView.findViewById(R.id.image_card);

                if (optionType.equals("Font")) {
                    imageCard.setVisibility(View.GONE);
                    fontCard.setVisibility(View.VISIBLE);
                } else {
                    fontCard.setVisibility(View.GONE);
                    imageCard.setVisibility(View.VISIBLE);
                    imageCard.getLayoutParams().width = displayMetrics.widthPixels / 7;
                    imageCard.getLayoutParams().height = displayMetrics.widthPixels / 7;
                }

            }

        }
    }

    /**
     * Asks before leaving. The dialog cannot be dismissed by back or outside taps, so only its two
     * buttons close it.
     */
    public void showExitDialog() {
        final Dialog d = new Dialog(this);
        // The window feature must be requested before setContentView, or the platform throws.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        d.setContentView(R.layout.adding_exit_dialog_layout);
        d.getWindow().getAttributes().dimAmount = 0.5f;
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setGravity(Gravity.CENTER);

        final LinearLayout cancelButton = d.findViewById(R.id.adding_text_dialog_cancel_btn);
        final LinearLayout okButton = d.findViewById(R.id.adding_text_dialog_ok_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming shows a loaded interstitial first and finishes the activity when it
                // closes; without one, the activity finishes at once.
                if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()){
                    SplashScreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            SplashScreen.countDownTimer.start();
                            finish();
                        }
                    });
                    SplashScreen.interstitialAd.show();
                }else {
                    finish();
                }



            }
        });

        // A native ad, picked at random from SplashScreen's holders, is placed in the dialog when
        // any exist. For example, with 3 holders nextInt returns 0, 1 or 2.
        if (SplashScreen.nativeAdHolders != null && SplashScreen.nativeAdHolders.size() > 0) {

            RelativeLayout relativeLayout = d.findViewById(R.id.unifiedLayout);

            UnifiedNativeAd nativeAd = SplashScreen.nativeAdHolders.get(new Random().nextInt(SplashScreen.nativeAdHolders.size())).getNativeAd();

            showNativeAd(relativeLayout, nativeAd);
        }

        d.show();
    }

    /**
     * Collects text for a new sticker in a dialog that cannot be cancelled. On OK it builds the
     * same default TextInfo as addTextItem and selects the new sticker.
     */
    public void showAddTextDialog() {
        final Dialog d = new Dialog(this);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        d.setContentView(R.layout.adding_text_dialog_layout);
        d.getWindow().getAttributes().dimAmount = 0.5f;
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setGravity(Gravity.CENTER);

        final EditText text = d.findViewById(R.id.adding_text_dialog_edittext);
        final LinearLayout cancelButton = d.findViewById(R.id.adding_text_dialog_cancel_btn);
        final LinearLayout okButton = d.findViewById(R.id.adding_text_dialog_ok_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only spaces or newlines is rejected with a toast and the dialog
                // stays open.
                if (text.getText().toString().trim().length() > 0) {
                    d.dismiss();
                    // Line breaks become spaces so the sticker text is one line. For example,
                    // "Happy\nBirthday" becomes "Happy Birthday".
                    String message = text.getText().toString().replace("\n", " ").trim();

                    TextInfo textInfo = new TextInfo();
                    // Centres a 200 × 100 dp box in stickerLayout; the halves are subtracted after
                    // integer division. For example, a 1080 px wide layout at density 3.0 gives
                    // posX = 540 - 300 = 240 and a width of 600, spanning 240 to 840.
                    textInfo.setPosX((float) (stickerLayout.getWidth() / 2 - dpToPx(Photoframeediting.this, 100)));

                    textInfo.setPosY(
                            (float) (stickerLayout.getHeight() / 2 - dpToPx(Photoframeediting.this, 50)));
                    textInfo.setWidth(dpToPx(Photoframeediting.this, 200));
                    textInfo.setHeight(dpToPx(Photoframeediting.this, 100));
                    textInfo.setText(message.trim());
                    textInfo.setFontName("f1.ttf");
                    textInfo.setTextColor(Color.parseColor("#000000"));
                    textInfo.setTextAlpha(255);
                    textInfo.setShadowColor(Color.TRANSPARENT);
                    textInfo.setShadowProgress(0);
                    textInfo.setLeftRightShadow(1);
                    textInfo.setTopBottomShadow(1);
                    textInfo.setBackgroundColor(Color.parseColor("#00000000"));
                    textInfo.setBackgroundId("0");
                    textInfo.setBackgroundAlpha(255);
                    textInfo.setRotation(0.0f);
                    textInfo.setTemplateName("");

                    final TextStickerView textStickerView =
                            new TextStickerView(Photoframeediting.this);

                    // The view is added to stickerLayout before its info is set and its border is
                    // shown.
                    stickerLayout.addView(textStickerView);
                    textStickerView.setTextInfo(textInfo, false);

                    textStickerView.setOnTouchCallbackListener(Photoframeediting.this);

                    textStickerView.setBorderVisibility(true);
                    textPropertiesLayout.startAnimation(AppUtils.enterAnimation(Photoframeediting.this));
                    textPropertiesLayout.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(Photoframeediting.this, "Please some text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        d.show();

    }

    /**
     * Fetches the overlay list from the URL in R.string.datalink with Volley. Only the raw text is
     * stored here; parsing waits until the overlay panel opens.
     */
    public void fetchOverlayData() {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request =
                new StringRequest(Request.Method.GET, getString(R.string.datalink), new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Each call makes its own queue, and the queue is stopped after the one
                        // response or error.
                        requestQueue.stop();
                        if (response != null) {
                            try {

                                overlaysJson = response;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // On failure overlaysJson keeps its previous value, null on first launch,
                        // so the panel shows only bundled overlays.
                        requestQueue.stop();
                    }
                }) {
                };

        requestQueue.add(request);
    }

    /**
     * Hides the border of every text and image sticker, which is what deselects them for all
     * selection-based controls.
     */
    public void clearSelection() {
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                textStickerView.setBorderVisibility(false);
            }

            if (childAt instanceof ImageStickerView) {
                ImageStickerView imageStickerView = (ImageStickerView) childAt;
                imageStickerView.setBorderVisibility(false);
            }
        }
    }

    /**
     * Adds an image sticker as a 140 dp square centred on the canvas, of the current stickerType,
     * and selects it. Either a decoded bitmap with an empty URL or a URL with a null bitmap is
     * passed in.
     */
    private void addStickerItem(String content, Bitmap bitmap) {

        StickerInfo stickerInfo = new StickerInfo();
        // For example, a 1080 px canvas at density 2.0 gives posX = 540 - 140 = 400 and a side of
        // 280 px, so the sticker spans 400 to 680.
        stickerInfo.setPosX((float) (mainLayout.getWidth() / 2 - dpToPx(this, 70)));
        stickerInfo.setPosY((float) (mainLayout.getHeight() / 2 - dpToPx(this, 70)));
        stickerInfo.setWidth(dpToPx(this, 140));
        stickerInfo.setHeight(dpToPx(this, 140));
        stickerInfo.setRotation(0f);
        stickerInfo.setResName("");
        stickerInfo.setBitmap(bitmap);
        stickerInfo.setStickerType(stickerType);
        stickerInfo.setComponentType("STICKER");
        stickerInfo.setAlpha(255);
        stickerInfo.setHue(0);
        stickerInfo.setUrl(content);
        stickerInfo.setXyRotation("0,0");
        stickerInfo.setFieldName("Sticker");
        ImageStickerView imageStickerView = new ImageStickerView(this);
        // The canvas size is passed so the sticker view knows the area it lives in; mainLayout
        // must already be laid out, or both sizes are 0.
        imageStickerView.setParentSize(mainLayout.getWidth(), mainLayout.getHeight());
        imageStickerView.setComponentInfo(stickerInfo);
        // View.generateViewId exists only from API 17, so older devices leave the sticker without
        // an id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imageStickerView.setId(View.generateViewId());
        }
        stickerLayout.addView(imageStickerView);
        imageStickerView.setOnTouchCallbackListener(this);
        // The new sticker is selected, but any earlier selection is not cleared here; callers such
        // as the code 303 branch clear it first.
        imageStickerView.setBorderVisibility(true);
    }

    /**
     * Builds a text sticker with the same defaults as the add-text dialog: black text in f1.ttf,
     * full opacity, a transparent shadow and background, and no rotation. It then selects it and
     * opens the text panel.
     */
    public void addTextItem(final String text) {
        TextInfo textInfo = new TextInfo();
        // Same centring as the dialog: half the layout size minus 100 dp horizontally and 50 dp
        // vertically.
        textInfo.setPosX((float) (stickerLayout.getWidth() / 2 - dpToPx(this, 100)));
        textInfo.setPosY((float) (stickerLayout.getHeight() / 2 - dpToPx(this, 50)));
        textInfo.setWidth(dpToPx(this, 200));
        textInfo.setHeight(dpToPx(this, 100));
        textInfo.setText(text.trim());
        textInfo.setFontName("f1.ttf");
        textInfo.setTextColor(Color.parseColor("#000000"));
        textInfo.setTextAlpha(255);
        textInfo.setShadowColor(Color.TRANSPARENT);
        textInfo.setShadowProgress(0);
        textInfo.setLeftRightShadow(1);
        textInfo.setTopBottomShadow(1);
        textInfo.setBackgroundColor(Color.parseColor("#00000000"));
        textInfo.setBackgroundId("0");
        textInfo.setBackgroundAlpha(255);
        textInfo.setRotation(0.0f);
        textInfo.setTemplateName("");

        final TextStickerView textStickerView = new TextStickerView(this);

        stickerLayout.addView(textStickerView);
        textStickerView.setTextInfo(textInfo, false);
        textStickerView.setOnTouchCallbackListener(this);

        textStickerView.setBorderVisibility(true);
        textPropertiesLayout.startAnimation(AppUtils.enterAnimation(this));
        textPropertiesLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Draws a 100 × 100 px linear gradient from color1 to color2. GradientDrawable's default
     * orientation is top to bottom, so color1 is at the top.
     */
    public Bitmap createGradientBitmap(final int color1, final int color2) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{color1, color2});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setSize(100, 100);
        return drawableToBitmap(gd);
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable with one. Otherwise it renders
     * into a new ARGB bitmap of the intrinsic size, or 1 × 1 when a dimension is 0 or negative, as
     * happens with plain colour drawables.
     */
    public Bitmap drawableToBitmap(final Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the canvas size so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Renders a view at its current laid-out size. If creating the bitmap or drawing throws, or
     * memory runs out, the error is printed and null is returned.
     */
    public Bitmap viewToBitmap(final View view) {
        Bitmap result = null;
        try {
            // A 1080 × 1080 canvas in ARGB_8888 takes 1080 × 1080 × 4 = 4,665,600 bytes, which is
            // why OutOfMemoryError is caught separately.
            result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(result);
            view.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Asks the runtime to collect garbage after the large allocation; the runtime may ignore
        // the hint.
        System.gc();
        return result;
    }

    /**
     * Writes the bitmap as a JPEG under SGPixel/Photo Frames on external storage and returns its
     * absolute path. The path is returned in every case; an exception while writing is printed,
     * not rethrown.
     */
    private String saveBitmap(Bitmap bitmap) {
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "SGPixel" + File.separator + "Photo Frames");
        directory.mkdirs();
        // The file name ends with the current time in milliseconds, so saves made in different
        // milliseconds get different files.
        File imageFile = new File(directory, "Photo Frame" + System.currentTimeMillis() + ".jpg");
        // If a file of the same name already exists, it is removed so the new image replaces it.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha, so transparent parts of
            // the capture are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scanning the new file lets the media store and gallery apps list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return imageFile.getAbsolutePath();
    }

    /**
     * Inflates the native ad template, binds the headline, body, call to action, icon and media
     * into its asset views, registers the ad and adds the layout to the given container. Any
     * exception is printed and nothing is added.
     */
    public void showNativeAd(final RelativeLayout relativeLayout, UnifiedNativeAd nativeAd) {
        try {
            LayoutInflater inflater = this.getLayoutInflater();
            View adLayout = inflater.inflate(R.layout.templatead, null);

            UnifiedNativeAdView adView = (UnifiedNativeAdView) adLayout.findViewById(R.id.ad_unifiedAdView);

            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_mediaView);

            adView.setMediaView(mediaView);

            // Image views that the media view adds later get adjustViewBounds, so they keep their
            // aspect ratio inside the template.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // A missing body or call to action is set INVISIBLE, which keeps its space in the
            // layout; a missing icon is set GONE, which frees the space.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd is called after every asset view is registered and filled, so the SDK
            // sees the finished view.
            adView.setNativeAd(nativeAd);

            relativeLayout.addView(adLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
