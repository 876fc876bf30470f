package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingImageScreen extends AppCompatActivity{
    ImageView sharingImage;
    CardView imageCard;
    Intent intent;
    RecyclerView appsRecycler;
    /**
     * Filled by loadPromotions once its response is parsed. It is null until then, and stays null
     * when the request fails, which the tile click handlers check for.
     */
    ArrayList<PromotionItem> promotions;

    private ImageView ad1Icon, ad2Icon, ad3Icon;
    LinearLayout promotion1Layout, promotion2Layout, promotion3Layout;
    private TextView ad1Name, ad2Name, ad3Name;


    /**
     * One send intent shared by this screen and AppsAdapter. Its type is set in onCreate before
     * the app query, and each tap in the adapter adds the stream, flags and target component to
     * this same object.
     */
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    /**
     * Set from the "path" extra in onCreate and read by getShareUri, so it must be assigned before
     * that call.
     */
    private String imagePath;
    DisplayMetrics metrics;

    /**
     * Computes the banner width in dp as screen pixels over density, truncated; for example, 1080
     * px at density 2.75 gives 392 dp. It then asks the ads SDK for an anchored adaptive size of
     * that width in the current orientation.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private Uri getShareUri(){
        Uri uri;
        // From API 23 on, a FileProvider content URI is used, with the package name plus
        // ".fileprovider" as its authority, and AppsAdapter grants the chosen app access to it at
        // tap time. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }
        return uri;
    }

    /**
     * When offline, the whole ad container is hidden and no AdView is created. Otherwise the
     * loading label is hidden only when an ad arrives, so it stays visible if loading fails.
     */
    private void loadBannerAd() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_view_container);

        final TextView loadingTextAd = (TextView) findViewById(R.id.loading_ad);
        if (!AppUtils.isOnline(this)) {
            adContainer.setVisibility(View.GONE);
            return;
        }

        //dynamically creating adaptive banner
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);


        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadingTextAd.setVisibility(View.GONE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_sharing_activity);

        // The banner is requested first; it needs only the ad container from the layout just set.
        loadBannerAd();

        imageCard = findViewById(R.id.sharing_image_cardView);

        sharingImage = findViewById(R.id.sharing_image_imageView);
        intent = getIntent();
        // The launching intent must carry a "path" extra naming the image file; it is read here
        // before getShareUri uses it further down.
        imagePath = intent.getExtras().getString("path");

        // Glide gets the application context here, so this load is not bound to the activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(imagePath).into(sharingImage);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Makes the card a square as wide as the screen, for example 1080 by 1080 px on a display
        // 1080 px wide.
        imageCard.getLayoutParams().width = metrics.widthPixels;
        imageCard.getLayoutParams().height = metrics.widthPixels;


        appsRecycler = findViewById(R.id.image_sharing_apps_recyclerView);
        appsRecycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false));

        PackageManager packageManager = getApplicationContext().getPackageManager();
        Uri shareUri = getShareUri();
        // The type is set before queryIntentActivities, so the list holds only activities that
        // accept image sends. EXTRA_STREAM and the target are added later, on each tap.
        shareIntent.setType("image/*");
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        // The adapter receives this screen's shareIntent object itself, so the changes it makes on
        // each tap stay on the field.
        AppsAdapter adapter = new AppsAdapter(packageManager,resolvedInfoList,this,shareIntent,shareUri);
        appsRecycler.setAdapter(adapter);

        // The promotion views are looked up before loadPromotions, because its response handler
        // writes icons and titles into them.
        ad1Icon = findViewById(R.id.ad1_icon);
        ad2Icon = findViewById(R.id.ad2_icon);
        ad3Icon = findViewById(R.id.ad3_icon);
        ad1Name = findViewById(R.id.ad1_name);
        ad2Name = findViewById(R.id.ad2_name);
        ad3Name = findViewById(R.id.ad3_name);
        loadPromotions();

        promotion1Layout = findViewById(R.id.promotion1);
        promotion2Layout = findViewById(R.id.promotion2);
        promotion3Layout = findViewById(R.id.promotion3);
        // Each tile opens promotion 0, 1 or 2 by index. When there is no list, the list is too
        // short or the link is null, it opens a fixed store link instead. A failure to start the
        // activity, such as no app handling the URI, is caught and only printed.
        promotion1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    if (promotions!=null && promotions.size()>0) {
                        if(promotions.get(0).getAppLink()!=null) {
                            browserIntent.setData(Uri.parse(promotions.get(0).getAppLink()));
                        }
                        else {
                            browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.one"));

                        }
                    }
                    else {
                        browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.one"));

                    }
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Works like the first tile, using index 1 and its own fallback store link.
        promotion2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    if (promotions!=null && promotions.size()>1) {
                        if(promotions.get(1).getAppLink()!=null) {
                            browserIntent.setData(Uri.parse(promotions.get(1).getAppLink()));
                        }
                        else   browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.two"));
                    }
                    else   browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.two"));

                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Works like the first tile, using index 2 and its own fallback store link.
        promotion3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    if (promotions!=null && promotions.size()>2){
                        if(promotions.get(2).getAppLink()!=null){
                            browserIntent.setData(Uri.parse(promotions.get(2).getAppLink()));
                        }
                        else {
                            browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.three"));
                        }
                    }
                    else {
                        browserIntent.setData(Uri.parse("market://details?id=com.example.promoapp.three"));

                    }
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like the back button; the event is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the resolved share targets with label and icon; tapping an icon sends the image
     * straight to that activity without a chooser.
     */
    class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
        List<ResolveInfo> resolveInfos;
        Activity activity;
        private LayoutInflater inflater;
        private PackageManager packageManager;
        Intent shareIntent;
        Uri shareUri;

        public AppsAdapter(PackageManager packageManager, List<ResolveInfo> resolvedInfoList, Activity activity, Intent shareIntent, Uri shareUri) {
            inflater = LayoutInflater.from(activity);
            this.packageManager = packageManager;
            this.resolveInfos = resolvedInfoList;
            this.activity = activity;
            this.shareIntent = shareIntent;
            this.shareUri = shareUri;

        }

        @Override
        public void onBindViewHolder(AppViewHolder appViewHolder, final int position) {
            appViewHolder.appNameText.setText(resolveInfos.get(position).loadLabel(packageManager));
            appViewHolder.appIconView.setImageDrawable(resolveInfos.get(position).loadIcon(packageManager));

            appViewHolder.appIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ActivityInfo activityInfo = resolveInfos.get(position).activityInfo;
                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                        // Grants the target package read and write access to the share URI before
                        // sending, so it can open a FileProvider content URI.
                        activity.grantUriPermission(activityInfo.applicationInfo.packageName,shareUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntent.addCategory(Intent.CATEGORY_OPENABLE);

                        // setFlags replaces any earlier flags. Because this intent object is
                        // reused, each tap sets the same flags, stream and category again, and
                        // only the component changes.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        shareIntent.setComponent(name);
                        activity.startActivity(shareIntent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.sharing_image_with_sharing_apps_item, null);
            return (new AppViewHolder(view));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (resolveInfos != null) {
                return resolveInfos.size();
            }
            return 0;
        }

        class AppViewHolder extends RecyclerView.ViewHolder{

            TextView appNameText;
            ImageView appIconView;

            AppViewHolder(View itemView) {
                super(itemView);
                appNameText = itemView.findViewById(R.id.app_name_TextView);
                appIconView = itemView.findViewById(R.id.app_icon_imageView);
            }
        }
    }


    /**
     * Each call creates its own Volley queue, stopped once its one request is answered. The body
     * must be a JSON object with a "Share" array whose items hold "AppLink", "Icon" and "Title".
     * Network errors are ignored, and promotions then stays null.
     */
    public void loadPromotions() {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                getString(R.string.promotional_ads_link),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        if (response != null) {
                            try {
                                // The field is replaced before parsing, so if parsing fails
                                // partway, the tiles' click handlers see the items parsed so far.
                                promotions = new ArrayList<>();

                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray shareItems = jsonObject.optJSONArray("Share");

                                // A missing "Share" array leaves shareItems null, so length()
                                // throws and the general catch ends parsing with an empty list. An
                                // item lacking any of the three keys throws JSONException and
                                // stops the loop there.
                                for (int index = 0; index < shareItems.length(); index++) {
                                    PromotionItem promotionItem = new PromotionItem();

                                    JSONObject shareItem = shareItems.getJSONObject(index);
                                    String link = shareItem.getString("AppLink");

                                    String icon = shareItem.getString("Icon");
                                    String title = shareItem.getString("Title");
                                    promotionItem.setTitle(title);
                                    promotionItem.setIcon(icon);
                                    promotionItem.setAppLink(link);

                                    promotions.add(promotionItem);
                                }

                                // The first three items fill the three tiles by index. With fewer
                                // than three, the get for the missing index throws before the
                                // titles below are set, so no title is shown, though icons for
                                // earlier indexes are already loading.
                                Glide.with(SharingImageScreen.this).load(promotions.get(0).getIcon()).placeholder(R.drawable.loading_white).into(ad1Icon);
                                Glide.with(SharingImageScreen.this).load(promotions.get(1).getIcon()).placeholder(R.drawable.loading_white).into(ad2Icon);
                                Glide.with(SharingImageScreen.this).load(promotions.get(2).getIcon()).placeholder(R.drawable.loading_white).into(ad3Icon);

                                ad1Name.setText(promotions.get(0).getTitle());
                                ad2Name.setText(promotions.get(1).getTitle());
                                ad3Name.setText(promotions.get(2).getTitle());


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                    }
                }) {
        };
        requestQueue.add(stringRequest);
    }


}
