/*
 * Shows a two-column grid of frame images for one category and opens the chosen frame in
 * Photoframeediting. onCreate reads the "type" and "result" intent extras. loadFrames then parses
 * the JSON in result into frames and passes the count to populateGrid. populateGrid attaches
 * either MixedFrameAdapter, which mixes frames with native ads from SplashScreen.nativeAds, or the
 * plain FrameAdapter. The mixed adapter reads the parallel lists adItems and positions, so both
 * are rebuilt together before it is attached. A banner is loaded only when no native ads are on
 * hand, and both adapters show the shared interstitial, when loaded, before opening the editor.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Getframes extends AppCompatActivity {
    Intent intent;
    TextView headerText;
    RecyclerView recyclerView;
    /**
     * Frames parsed from the intent JSON, in array order; loadFrames rebuilds it on each call.
     */
    ArrayList<FrameItem> frames = new ArrayList<>();
    DisplayMetrics displayMetrics;
    private String result;
    private String type;
    private JSONObject resultJson;
    private MixedFrameAdapter adapter;
    /**
     * Rows of the mixed grid, parallel to positions: an Integer for a frame row or a
     * UnifiedNativeAd for an ad row.
     */
    private ArrayList<Object> adItems;
    /**
     * For each row of adItems, the index into frames that the row shows.
     */
    private ArrayList<Object> positions;
    /**
     * Ad spacing used by populateGrid: an ad goes at every list index divisible by this value
     * while the list is built. With 7, and the leading ad dropped, an ad follows each run of six
     * frames.
     */
    public int adInterval = 7;
    RelativeLayout adContainer;

    /**
     * Converts the screen width to density-independent pixels for an anchored adaptive banner. For
     * example, 1080 px at density 2.75 gives 392.7, which is cut to 392 dp.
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
     * When the network is up, adds a banner AdView to adContainer and starts loading it; the
     * loading_ad text stays until onAdLoaded hides it. Offline, the whole container is hidden
     * instead.
     */
    private void loadBannerAd() {

        TextView loadingAd = findViewById(R.id.loading_ad);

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getframes);

        // adContainer must be found before loadBannerAd runs, because that method adds the banner
        // to it.
        adContainer = (RelativeLayout) findViewById(R.id.ad_view_container);

        // When native ads are already loaded they go into the grid, so the banner area is hidden
        // rather than loaded.
        if (SplashScreen.nativeAds != null && SplashScreen.nativeAds.size() > 0) {
            adContainer.setVisibility(View.GONE);
        } else {
            loadBannerAd();
        }

        intent = getIntent();
        // type is both the header title and the key of the JSON array that loadFrames reads from
        // result.
        type = intent.getExtras().getString("type");
        result = intent.getExtras().getString("result");
        displayMetrics = getResources().getDisplayMetrics();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setText(type + " Photo Frames");
        // A plain two-column layout until populateGrid replaces it with one that sets span sizes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        boolean isUserConnectedToInternet = AppUtils.isNetworkAvailable(this);
        // Without a network the activity shows a toast and closes instead of loading frames.
        if (isUserConnectedToInternet) {
            loadFrames(type);
        } else {
            Toast.makeText(this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the mixed row list and attaches the adapter that fits. With native ads, adItems first
     * holds the frame indices 0 to size-1. An ad is then inserted at each index divisible by
     * adInterval as the list grows, and when isAdd is false the leading ad is removed. Traced for
     * size 7: [ad,0..5,ad,6] becomes [0..5,ad,6], so row 6 is an ad and row 7 shows frame 6.
     * Without native ads, or if anything throws, the plain FrameAdapter is used.
     */
    public void populateGrid(int size, boolean isAdd) {
        try {

            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
            adItems = new ArrayList();
            positions = new ArrayList<>();

            if (SplashScreen.nativeAds != null && SplashScreen.nativeAds.size() > 0) {
                for (int i = 0; i < size; i++) {
                    adItems.add(i);
                    // positions gets the same indices and is kept in step with adItems through
                    // every later insert and remove.
                    positions.add(i, i);
                }

                Random r = new Random();

                // The bound is read on each pass, so inserts extend the walk. Each insert also
                // shifts later frames by one, which is what spaces the ads evenly.
                for (int i = 0; i < adItems.size(); i++) {
                    if (i % adInterval == 0) {
                        // Each ad slot takes a random ad from the preloaded list, so the same ad
                        // can appear more than once.
                        adItems.add(i, SplashScreen.nativeAds.get(r.nextInt(SplashScreen.nativeAds.size())));
                        // Ad slots hold 0 in positions. This value is never read as a frame index,
                        // because getItemViewType routes those rows to the ad branch.
                        positions.add(i, 0);
                    }
                }

                if (!isAdd) {
                    // Drops the ad inserted at index 0 so the grid starts with a frame.
                    adItems.remove(0);
                    positions.remove(0);
                }

                // Created before the lookup below, which asks it for each row's view type.
                adapter = new MixedFrameAdapter();

                // Frame rows take one of the two spans and ad rows take both, so each ad fills a
                // full row.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(new FrameAdapter());
            }
        } catch (Exception e) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(new FrameAdapter());
        }
    }

    /**
     * Parses result as a JSON object whose key entry is an array of objects, each with string
     * fields id and url, into frames. It then fills the grid with the leading ad dropped. A
     * missing key, a non-array value or a missing field throws; the error is printed and the grid
     * is left without an adapter.
     */
    public void loadFrames(String key) {
        try {
            // Reset first so a repeat call does not append to earlier frames.
            frames = new ArrayList<>();
            resultJson = new JSONObject(result);
            JSONArray jsonArray = resultJson.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String url = jsonObject.getString("url");
                FrameItem item = new FrameItem();
                item.setId(id);
                item.setUrl(url);
                frames.add(item);
            }
            populateGrid(frames.size(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain grid adapter with one tile per entry of frames, used when no native ads are loaded or
     * the mixed list failed.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        private LayoutInflater inflater;

        public FrameAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.frame_type_item2, null);
            FrameViewHolder holder = new FrameViewHolder(view);
            return holder;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int pos) {
            // Rows map straight to frames indices here, unlike in MixedFrameAdapter.
            final FrameItem item = frames.get(pos);
            com.bumptech.glide.Glide.with(getApplicationContext()).load(item.getUrl()).placeholder(R.drawable.place_loading).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked again at tap time; offline the tap only shows a
                    // toast.
                    final boolean isUserConnectedToInternet = AppUtils.isNetworkAvailable(Getframes.this);
                    if (isUserConnectedToInternet) {
                        if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                            // The listener is set on the shared interstitial before show, so
                            // closing the ad restarts SplashScreen.countDownTimer and opens the
                            // editor with this frame's URL. Each tap replaces the previous
                            // listener.
                            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    SplashScreen.countDownTimer.start();
                                    Intent intent = new Intent(Getframes.this, Photoframeediting.class);
                                    intent.putExtra("url", item.getUrl());
                                    startActivity(intent);
                                }
                            });
                            SplashScreen.interstitialAd.show();
                        } else {
                            Intent intent = new Intent(Getframes.this, Photoframeediting.class);
                            intent.putExtra("url", item.getUrl());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(Getframes.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final RelativeLayout layoutSet;

            FrameViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.imageview);
                layoutSet = (RelativeLayout) view.findViewById(R.id.layout_set);
                // Sizes the tile as a square half the screen width, for example 540 by 540 px on a
                // 1080 px wide screen, to match the two grid columns.
                layoutSet.getLayoutParams().width = displayMetrics.widthPixels / 2;
                layoutSet.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }
    }

    /**
     * Adapter over adItems that binds frame rows through positions and ad rows through
     * populateAdView; populateGrid fills both lists before attaching it.
     */
    public class MixedFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MixedFrameAdapter() {
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 marks an ad row and 0 a frame row; the span lookup and
            // onCreateViewHolder switch on these values.
            if (adItems.get(position) instanceof UnifiedNativeAd) {
                return 1;
            }
            return 0;
        }

        /**
         * Fills the asset views that AdViewHolder registered with this ad's content, then
         * registers the ad with the view. setNativeAd comes last, after the assets are in place.
         */
        private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Select the media view from the ad view.
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);

            // Images that the media view adds are set to adjust their bounds, so they keep their
            // aspect ratio within the view.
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

            // Set other asset views.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // Hide the icon view when the ad has no icon.
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Register the native ad with its view.
            adView.setNativeAd(nativeAd);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case 1:
                    // Ad rows use the native ad template; any other type gets a frame tile.
                    View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.templatead_frames, parent, false);
                    return new AdViewHolder(adView);

                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_type_item2, parent, false);
                    return new ImageViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (getItemViewType(position)) {
                case 1:
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) adItems.get(position);
                    populateAdView(nativeAd, ((AdViewHolder) holder).getAdView());
                    break;

                default:
                    // Maps the list row to its frame index. With seven frames, row 7 holds 6 and
                    // binds frames.get(6).
                    final int pos = (Integer) positions.get(position);
                    final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                    final FrameItem item = frames.get(pos);
                    com.bumptech.glide.Glide.with(getApplicationContext()).load(item.getUrl()).placeholder(R.drawable.place_loading).into(imageViewHolder.image);
                    imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final boolean isUserConnectedToInternet = AppUtils.isNetworkAvailable(Getframes.this);
                            if (isUserConnectedToInternet) {
                                // Same interstitial-then-editor flow as the tiles in FrameAdapter.
                                if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                                    SplashScreen.interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            SplashScreen.countDownTimer.start();
                                            Intent intent = new Intent(Getframes.this, Photoframeediting.class);
                                            intent.putExtra("url", item.getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                    SplashScreen.interstitialAd.show();
                                } else {
                                    Intent intent = new Intent(Getframes.this, Photoframeediting.class);
                                    intent.putExtra("url", item.getUrl());
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(Getframes.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            private final ImageView image;
            private final RelativeLayout layoutSet;

            ImageViewHolder(View view) {
                super(view);
                image = (ImageView) itemView.findViewById(R.id.imageview);
                layoutSet = (RelativeLayout) itemView.findViewById(R.id.layout_set);
                // Same half-width square sizing as in FrameViewHolder.
                layoutSet.getLayoutParams().width = displayMetrics.widthPixels / 2;
                layoutSet.getLayoutParams().height = displayMetrics.widthPixels / 2;
            }
        }
    }

    /**
     * Holds one inflated templatead_frames view, with its asset views registered on the ad view so
     * that populateAdView can fill them.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        private final UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_unifiedAdView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));
        }

        UnifiedNativeAdView getAdView() {
            return adView;
        }
    }
}
