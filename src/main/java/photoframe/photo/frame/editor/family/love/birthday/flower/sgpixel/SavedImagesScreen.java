/*
 * Lists the files saved under SGPixel/Photo Frames on external storage as a two-column grid,
 * newest first, with share and delete buttons on each tile. onCreate loads a banner, fills
 * imagePaths through loadImagePaths, hides the empty-state layout when paths exist, and attaches
 * SavedImagesAdapter. imagePaths is the one list every part reads: the adapter binds, shares and
 * deletes by index into it. ImageClickListener and ImageAdListener reach it through getScreen to
 * open SharingImageScreen. A delete removes the media store entry or the file, then the list
 * entry, then refreshes the grid and the empty-state view.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedImagesScreen extends AppCompatActivity {

    RecyclerView recyclerView;
    DisplayMetrics displayMetrics;
    /**
     * Absolute paths of the saved files, newest first; indices into it are the grid positions.
     */
    ArrayList<String> imagePaths;
    /**
     * Empty-state view: hidden when there are paths, and shown again once the last one is deleted.
     */
    LinearLayout emptyLayout;

    /**
     * Banner width in dp from the screen width: pixels divided by density, truncated, as in the
     * frames grid.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Unlike the frames grid, this screen always tries the banner; offline the container is
     * hidden.
     */
    private void loadBannerAd() {

        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_view_container);

        final TextView loadingAd = findViewById(R.id.loading_ad);

        final boolean isUserConnectedToInternet = AppUtils.isNetworkAvailable(this);

        if (isUserConnectedToInternet) {

            AdView adView = new AdView(this);

            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainer.addView(adView);
            final AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loadingAd.setVisibility(View.GONE);
                }
            });

            // Create an ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Start loading the ad in the background.
            adView.loadAd(adRequestBuilder.build());

        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_images_activity);

        loadBannerAd();

        emptyLayout = (LinearLayout) findViewById(R.id.saved_images_empty_layout);
        displayMetrics = getResources().getDisplayMetrics();
        recyclerView = (RecyclerView) findViewById(R.id.saved_images_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Paths must be loaded before the size check and the adapter below read imagePaths.
        loadImagePaths();

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (imagePaths.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }

        recyclerView.setAdapter(new SavedImagesAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes back, like the back arrow view.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refills imagePaths from the directory, sorted by last-modified time with the newest first.
     * Every entry is listed, with no filter on file type.
     */
    public void loadImagePaths() {
        imagePaths = new ArrayList<>();
        // Reads from SGPixel/Photo Frames under external storage. If the path is not a directory,
        // or can't be listed (listFiles gives null), the list stays empty.
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "SGPixel" + File.separator + "Photo Frames");
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            // Newest files first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File first, File second) {
                    // Worked example: times 200 and 100 give -1, so the file modified at 200 comes
                    // first. Equal times give 0 and keep their listFiles order, since Arrays.sort
                    // on objects is stable.
                    if (first.lastModified() > second.lastModified()) {
                        return -1;
                    } else if (first.lastModified() < second.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File f : files) {
                imagePaths.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * One tile per entry of imagePaths, showing the image with share and delete buttons; the
     * adapter edits imagePaths itself on delete.
     */
    public class SavedImagesAdapter extends RecyclerView.Adapter<SavedImagesAdapter.SavedImageViewHolder> {

        private LayoutInflater inflater;

        public SavedImagesAdapter() {
            this.inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public SavedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.savedimage_item, null);
            return new SavedImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SavedImageViewHolder holder, final int position) {
            // Descriptions count from 1, so position 0 reads as My Art 1.
            holder.image.setContentDescription("My Art " + (position + 1));
            holder.shareButton.setContentDescription("Share My Art " + (position + 1));
            holder.deleteButton.setContentDescription("Delete My Art " + (position + 1));
            com.bumptech.glide.Glide.with(getApplicationContext()).load(imagePaths.get(position)).into(holder.image);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File file = new File(imagePaths.get(position));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        Uri uri;
                        // API 23 and up share a content URI from FileProvider, which needs a
                        // provider declared with the authority package name plus .fileprovider.
                        // Older releases share a plain file URI.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            uri = FileProvider.getUriForFile(SavedImagesScreen.this, SavedImagesScreen.this.getPackageName() + ".fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the position captured when this row was bound; after a delete,
                        // notifyDataSetChanged rebinds every row and refreshes these values.
                        showDeleteDialog(position);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
            // A tap on the image goes through ImageClickListener, which opens the share screen for
            // this position, after an interstitial when one is loaded.
            holder.image.setOnClickListener(new ImageClickListener(this, position));
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        /**
         * Shows a confirmation dialog. OK deletes the file at position, removes it from imagePaths
         * and redraws the grid; Cancel only dismisses.
         */
        public void showDeleteDialog(final int position) {
            final Dialog dialog = new Dialog(SavedImagesScreen.this, R.style.Theme_Dialog);
            // requestFeature must come before setContentView below, or the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Dims what is behind the dialog almost fully; the transparent background leaves the
            // look to the dialog layout.
            dialog.getWindow().getAttributes().dimAmount = 0.9f;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.image_delete_conformation_dialog_layout);
            dialog.findViewById(R.id.image_delete_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The path is read before the list entry is removed, since removal shifts
                    // every later index down by one.
                    File file = new File(imagePaths.get(position));
                    deleteMediaFile(getScreen().getContentResolver(), file);
                    imagePaths.remove(position);
                    // Full refresh, so rows after the removed one rebind with their new positions.
                    notifyDataSetChanged();
                    if ((imagePaths.size() > 0)) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.findViewById(R.id.image_delete_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Removes the file's entry from the media store, trying the absolute path if the canonical one matched nothing.
        void deleteMediaFile(ContentResolver resolver, File file) {
            String canonicalPath;
            try {
                // Media store paths are matched exactly, so the canonical path is tried first; if
                // it can't be resolved, the absolute path is used instead.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            final Uri uri = MediaStore.Files.getContentUri("external");
            // result is the number of rows deleted; 0 means no entry matched that path.
            final int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                // A second query runs only when the two paths differ, for example when the path
                // goes through a symbolic link.
                if (!absolutePath.equals(canonicalPath)) {
                    resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
                // Without a media store entry, nothing else removes the file itself.
                file.delete();
            }
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        /**
         * Gives the outer activity to ImageClickListener and ImageAdListener, which live outside
         * this class and need it to start activities and read imagePaths.
         */
        final SavedImagesScreen getScreen() {
            return SavedImagesScreen.this;
        }

        class SavedImageViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            RelativeLayout shareLayout;
            ImageButton shareButton, deleteButton;

            SavedImageViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.saved_image_imageView);
                shareLayout = (RelativeLayout) view.findViewById(R.id.share_saved_image_btn_lyt);
                shareButton = (ImageButton) view.findViewById(R.id.share_saved_image_btn);
                deleteButton = (ImageButton) view.findViewById(R.id.delete_saved_image_btn);
                // Square tile half the screen width wide, matching the two grid columns; a 1080 px
                // screen gives 540 by 540.
                image.getLayoutParams().width = displayMetrics.widthPixels / 2;
                image.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }
    }
}
