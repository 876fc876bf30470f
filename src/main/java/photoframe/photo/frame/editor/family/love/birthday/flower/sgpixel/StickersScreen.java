/*
 * Shows sticker categories as swipeable tabs, each page a StickerCategoryFragment given its index
 * and, when fetched, the raw JSON. Online, loadCategories fetches a comma-separated category list
 * behind a progress dialog and builds the tabs from the reply. Offline, or on a failed request or
 * parse, the tabs come from AppUtils.defaultCategories. A banner ad is loaded only when
 * SplashScreen holds no preloaded native ads, and onDestroy cancels the pending request and closes
 * the dialog.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StickersScreen extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    public String[] categories;
    /**
     * The raw JSON reply, kept so setupTabs can pass it to each fragment; it is null when the tabs
     * were built without a fetch.
     */
    String jsonData;

    RelativeLayout adContainer;
    ProgressDialog progressDialog;
    /**
     * Kept as a field so onDestroy can cancel a request still in flight.
     */
    RequestQueue requestQueue;

    /**
     * Width in dp is screen pixels over density, truncated; for example, 720 px at density 2 gives
     * 360 dp, which is passed to the SDK for an anchored adaptive size.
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

    /**
     * Needs adContainer already assigned, which onCreate does before calling this. Offline, the
     * container is hidden and no AdView is made; otherwise the loading label hides only after an
     * ad loads.
     */
    private void loadBannerAd() {

        final TextView loadingTextAd = (TextView) findViewById(R.id.loading_ad);
        if (!AppUtils.isOnline(this)) {
            adContainer.setVisibility(View.GONE);
            return;
        }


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

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bgscreen_activity);
        adContainer = (RelativeLayout) findViewById(R.id.ad_view_container);

        // If SplashScreen has preloaded any native ads, the banner area is hidden and no banner is
        // requested.
        if (SplashScreen.nativeAds != null && SplashScreen.nativeAds.size() > 0) {
            adContainer.setVisibility(View.GONE);
        } else {
            loadBannerAd();
        }

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The fetch runs only online. Offline, the default categories are used at once and the
        // fragments get no JSON data.
        if (AppUtils.isOnline(this)){
            loadCategories();
        }
        else {
            setupTabs(viewPager,AppUtils.defaultCategories);
        }
        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Expects a JSON object with "Stickers" containing a comma-separated "categories" string. Any
     * parse failure, or a failed request, falls back to the default categories.
     */
    public void loadCategories() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please hold on...");
        progressDialog.show();

        requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                getString(R.string.datalink),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        if (response != null) {
                            try {

                                // The reply is stored before parsing, so even when parsing fails
                                // and defaults are used, the fragments still receive this JSON.
                                jsonData = response;
                                progressDialog.dismiss();

                                JSONObject jsonObject = new JSONObject(response);

                                JSONObject stickers = jsonObject.getJSONObject("Stickers");
                                String categoriesText = stickers.getString("categories");

                                // split keeps order; for example, "a,b,c" gives three tabs titled
                                // a, b and c at positions 0, 1 and 2, and an empty string gives
                                // one tab with an empty title.
                                categories = categoriesText.split(",");

                                if (categories!=null && categories.length>0){
                                    // Connectivity is checked again when the reply arrives; if it
                                    // has dropped, the default categories are used even though the
                                    // reply parsed.
                                    if (AppUtils.isOnline(StickersScreen.this)){
                                        setupTabs(viewPager, categories);
                                    }
                                    else {
                                        setupTabs(viewPager, AppUtils.defaultCategories);
                                    }

                                }
                                else {
                                    setupTabs(viewPager,AppUtils.defaultCategories);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                setupTabs(viewPager, AppUtils.defaultCategories);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                setupTabs(viewPager, AppUtils.defaultCategories);
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        progressDialog.dismiss();
                        setupTabs(viewPager, AppUtils.defaultCategories);
                    }
                }) {
        };
        requestQueue.add(stringRequest);
    }

    /**
     * A request still pending is cancelled, so its late answer never reaches this screen, and the
     * dialog it shows is closed with the screen.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Builds a new adapter on each call with one fragment per category, titled from the array.
     * Each fragment gets its index as "position" and, when jsonData is set, the raw JSON as
     * "data". The TabLayout is linked to the pager before the adapter is set, and its tabs are
     * filled from the page titles once the adapter is in place.
     */
    private void setupTabs(ViewPager viewPager, String[] categories) {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        viewPager.setCurrentItem(0);
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager());
        for (int index = 0; index < categories.length; index++) {
            Fragment fragment = new StickerCategoryFragment();
            Bundle args = new Bundle();
            args.putInt("position", index);
            if (jsonData!=null){
                args.putString("data",jsonData);
            }
            fragment.setArguments(args);
            adapter.addFragment(fragment, categories[index]);

        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their titles in two parallel lists, filled together by addFragment so
     * that index i in each belongs to the same page. getItem returns the prebuilt instance at that
     * index.
     */
    public class FragmentsAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        FragmentsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
