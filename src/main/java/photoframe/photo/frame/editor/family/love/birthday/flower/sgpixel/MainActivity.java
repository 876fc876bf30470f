/*
 * Runs the home screen of a photo-frame app. On start it shows an adaptive banner ad, fetches a
 * promotion feed with Volley and downloads a JSON catalogue of categories and frames with an
 * AsyncTask, then fills four horizontal lists from that catalogue. The raw catalogue text is kept
 * in responseText, which is written on the background thread and later passed as the "result"
 * extra, together with a "type" naming the section, whenever a section label, button or category
 * cell opens Getframes. Each adapter is first built over an empty list so placeholder cells show
 * at once, and is replaced by a new adapter when parsing finishes. Frame cells open
 * Photoframeediting with the tapped frame's url, and drawer items share the app or open store
 * pages; without a network at start the activity shows a toast and finishes.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.ProgressDailog.ProgressDialogBuilder;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Starts empty and is handed to the first category adapter. onPostExecute assigns a new list
     * here and wraps it in a new adapter instead of filling the old list.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * One empty list is shared by all three frame strips in onCreate. onPostExecute reassigns this
     * field once per section, so after a full parse it holds the Most View frames, while each
     * adapter keeps the list it was built with.
     */
    private ArrayList<FrameItem> frames = new ArrayList<>();
    /**
     * Raw catalogue body, rebuilt by each DataLoadTask run in doInBackground and passed whole as
     * the "result" extra whenever a section or category is opened. It holds null until that
     * background step first assigns it.
     */
    private StringBuilder responseText;
    RecyclerView latestRecycler, categoryRecycler, trendingRecycler, mostViewRecycler;

    TextView latestLabel, mostViewLabel, trendingLabel, categoriesLabel;
    LinearLayout latestButton, mostViewButton, trendingButton, categoryButton;
    ImageView savedImagesButton;

    LinearLayout promotion1Layout, promotion2Layout, promotion3Layout;
    private DrawerLayout drawerLayout;
    private ImageView ad1Icon, ad2Icon, ad3Icon;
    private TextView ad1Name, ad2Name, ad3Name;
    /**
     * Promotion feed entries, where indexes 0, 1 and 2 feed the three home banners. The field is
     * null until a feed response is parsed, and each response replaces it with a new list.
     */
    ArrayList<PromotionItem> promotions;

    /**
     * Opens this app's system settings page when neither storage permission calls for a rationale,
     * which on Android is the case both before any request and after a "don't ask again" denial.
     * Otherwise it asks again for read and write with request code 0, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" scheme plus this app's package name opens the details screen for this
            // app in particular.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // These three flags keep the settings screen out of this app's back stack and out of
            // the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Allow Permissions", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }


    /**
     * Builds an anchored adaptive banner size for the current orientation, using the full display
     * width converted to density-independent pixels, the unit that API takes.
     */
    private AdSize createAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density turns pixels into dp. For example, 1080 px at density 2.75 gives
        // 392.7, which the int cast cuts to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Shows a banner only when AppUtils reports a network; otherwise the container is set to GONE
     * so it takes no space. The AdView is created in code and added to the container before its
     * size is set. Only onAdLoaded is overridden, so the loading label stays visible until a load
     * succeeds.
     */
    private void loadBannerAd() {
        final RelativeLayout adViewContainer = findViewById(R.id.ad_view_container);
        final TextView loadingAd = findViewById(R.id.loading_ad);
        if (!AppUtils.isNetworkAvailable(this)) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            final AdView adView = new AdView(this);
            // The ad unit id is read from a string resource, so the unit can change without
            // touching this code.
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adViewContainer.addView(adView);
            AdSize adSize = createAdSize();
            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {
                // When the ad has loaded, the loading label is hidden.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loadingAd.setVisibility(View.GONE);
                }
            });
            // Start loading the ad in the background.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call. The six promotion views are
        // looked up before loadPromotions is called, so its response callback finds them assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadBannerAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState draws the
        // icon that matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The null check lets a layout without a navigation view still run this screen. A null
        // tint list shows menu icons in their own colours rather than tinted.
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setItemIconTintList(null);
        }

        ad1Icon = (ImageView) findViewById(R.id.ad1_icon);
        ad2Icon = (ImageView) findViewById(R.id.ad2_icon);
        ad3Icon = (ImageView) findViewById(R.id.ad3_icon);

        ad1Name = (TextView) findViewById(R.id.ad1_name);
        ad2Name = (TextView) findViewById(R.id.ad2_name);
        ad3Name = (TextView) findViewById(R.id.ad3_name);

        // Until this asynchronous request answers, promotions stays null, so the banner click
        // listeners set below use their fixed store links.
        loadPromotions();

        // Permission requests are asynchronous, so prepareStorage runs here straight away whatever
        // the answer, and runs again from onRequestPermissionsResult once the user responds.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        AppUtils.prepareStorage();

        savedImagesButton = (ImageView) findViewById(R.id.saved_images);
        savedImagesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savedImagesButton.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                // Before Android 6.0 (API 23), storage permissions are granted at install time, so
                // the saved images screen opens without a runtime check. From API 23 on, both read
                // and write must be granted; otherwise requestStoragePermission asks again or
                // opens settings, and the screen does not open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(MainActivity.this, SavedImagesScreen.class);
                    startActivity(intent);
                } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                } else {
                    Intent intent = new Intent(MainActivity.this, SavedImagesScreen.class);
                    startActivity(intent);
                }
            }
        });

        promotion1Layout = findViewById(R.id.promotion1);
        promotion2Layout = findViewById(R.id.promotion2);
        promotion3Layout = findViewById(R.id.promotion3);

        promotion1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    // With no feed, no first entry or a null link in it, a fixed store page opens
                    // instead. If no app handles the URI, startActivity throws, the catch logs it
                    // and nothing opens.
                    if (promotions != null && promotions.size() > 0) {
                        if (promotions.get(0).getAppLink() != null) {
                            viewIntent.setData(Uri.parse(promotions.get(0).getAppLink()));
                        } else {
                            viewIntent.setData(Uri.parse("market://details?id=" + "com.example.birthdayvideo"));
                        }
                    } else {
                        viewIntent.setData(Uri.parse("market://details?id=" + "com.example.birthdayvideo"));
                    }
                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same pattern as the first banner but uses feed entry 1, so the feed needs at least two
        // entries before this banner follows it; otherwise it uses its own fixed store link.
        promotion2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    if (promotions != null && promotions.size() > 1) {
                        if (promotions.get(1).getAppLink() != null) {
                            viewIntent.setData(Uri.parse(promotions.get(1).getAppLink()));
                        } else {
                            viewIntent.setData(Uri.parse("market://details?id=" + "com.example.textonphoto"));
                        }
                    } else {
                        viewIntent.setData(Uri.parse("market://details?id=" + "com.example.textonphoto"));
                    }
                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Uses feed entry 2, so the feed needs at least three entries before this banner follows
        // it. Any failure to start the intent is only logged.
        promotion3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    if (promotions != null && promotions.size() > 2) {
                        if (promotions.get(2).getAppLink() != null) {
                            viewIntent.setData(Uri.parse(promotions.get(2).getAppLink()));
                        } else {
                            viewIntent.setData(Uri.parse("market://details?id=" + "com.example.nameart"));
                        }
                    } else {
                        viewIntent.setData(Uri.parse("market://details?id=" + "com.example.nameart"));
                    }

                    startActivity(viewIntent);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        // Each strip is horizontal and first gets an adapter over the current empty list, so ten
        // placeholder cells appear at once. DataLoadTask later sets new adapters over the parsed
        // lists.
        categoryRecycler = (RecyclerView) findViewById(R.id.category_rv);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setAdapter(new CategoryAdapter(categories));

        latestRecycler = (RecyclerView) findViewById(R.id.latest_rv);
        latestRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // All three frame strips start over the same empty list and only diverge once
        // onPostExecute gives each one its own list.
        latestRecycler.setAdapter(new FrameAdapter(frames));

        mostViewRecycler = (RecyclerView) findViewById(R.id.mostview_rv);
        mostViewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mostViewRecycler.setAdapter(new FrameAdapter(frames));

        trendingRecycler = (RecyclerView) findViewById(R.id.trending_rv);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trendingRecycler.setAdapter(new FrameAdapter(frames));

        // The categories label and button open FrameTypes with no extras. Every other label and
        // button opens Getframes with a section type string and the raw catalogue text.
        categoriesLabel = findViewById(R.id.tv_categories);
        categoriesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap, not only at start, so losing the connection
                // after launch shows a toast instead of opening the screen.
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, FrameTypes.class);
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The type strings passed from the labels and buttons are the same key names onPostExecute
        // reads from the catalogue JSON. The whole body is sent as "result", not just this
        // section.
        latestLabel = findViewById(R.id.tv_latest);
        latestLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    i.putExtra("type", "Latest");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        trendingLabel = findViewById(R.id.tv_trending);
        trendingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    i.putExtra("type", "Trending");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mostViewLabel = findViewById(R.id.tv_mostview);
        mostViewLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    // "Most View" includes the space, matching the catalogue key that
                    // onPostExecute reads for this strip.
                    i.putExtra("type", "Most View");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Each button repeats its label's behaviour: it opens the same screen with the same
        // extras, so a change to one should be mirrored in the other.
        categoryButton = findViewById(R.id.category_bt);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, FrameTypes.class);
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mostViewButton = findViewById(R.id.mostview_bt);
        mostViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    i.putExtra("type", "Most View");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        trendingButton = findViewById(R.id.trending_bt);
        trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {

                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    i.putExtra("type", "Trending");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        latestButton = findViewById(R.id.latest_bt);
        latestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent i = new Intent(MainActivity.this, Getframes.class);
                    i.putExtra("type", "Latest");
                    i.putExtra("result", responseText.toString());
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The catalogue is loaded only when a network is present at start. Otherwise the activity
        // finishes right after the toast, and the home screen never stays open offline.
        boolean network = AppUtils.isNetworkAvailable(this);
        if (network) {
            // The URL comes from the datalink string resource. The constructor keeps it because
            // execute() is called with no parameters.
            DataLoadTask task = new DataLoadTask(getString(R.string.datalink));
            task.execute();
        } else {
            Toast.makeText(this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * prepareStorage runs again whatever the user chose, because the grant results are not read
     * here. A denial only shows up later, when the saved images button checks the permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtils.prepareStorage();

    }

    /**
     * Creates a new Volley queue for each call and stops it in both listeners, since the queue
     * carries only this one request. The body must be an object whose "Main" array holds items
     * with AppLink, Icon and Title strings; the first three items fill the banner icons and names.
     */
    public void loadPromotions() {

        final String promotionsUrl = getString(R.string.promotional_ads_link);
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The error listener only stops the queue, so on failure
        // promotions stays null and the three banners fall back to their fixed store links.
        StringRequest promotionsRequest = new StringRequest(Request.Method.GET, promotionsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();

                if (response != null) {
                    try {


                        // promotions is replaced before parsing. If getString throws for a missing
                        // key partway through, the list keeps only the entries read so far, the
                        // icon and title lines are skipped, and the banner clicks use that shorter
                        // list.
                        promotions = new ArrayList<PromotionItem>();
                        JSONObject responseObj = new JSONObject(response);
                        // optJSONArray returns null when "Main" is absent or not an array. The
                        // length call then throws, the generic catch logs it, and promotions is
                        // left as an empty list, so every banner uses its fixed link.
                        JSONArray jsonArray = responseObj.optJSONArray("Main");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PromotionItem promotion = new PromotionItem();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String link = object.getString("AppLink");
                            String icon = object.getString("Icon");
                            String title = object.getString("Title");
                            promotion.setTitle(title);
                            promotion.setIcon(icon);
                            promotion.setAppLink(link);
                            promotions.add(promotion);
                        }


                        // Indexes 0 to 2 are read with no size check, so with fewer than three
                        // entries get throws and each later step is skipped. For example, with two
                        // entries the first two icons load, the third throws, and no title is set.
                        // The loading_white placeholder shows until an icon downloads.
                        Glide.with(MainActivity.this).load(promotions.get(0).getIcon()).placeholder(R.drawable.loading_white).into(ad1Icon);
                        Glide.with(MainActivity.this).load(promotions.get(1).getIcon()).placeholder(R.drawable.loading_white).into(ad2Icon);
                        Glide.with(MainActivity.this).load(promotions.get(2).getIcon()).placeholder(R.drawable.loading_white).into(ad3Icon);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        }) {

        };
        requestQueue.add(promotionsRequest);


    }

    /**
     * Every drawer item starts its intent inside a try, so a device with no handler only logs the
     * error. Returning false means NavigationView does not mark the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //handle navigation item menu clicks
        switch (item.getItemId()) {
            case R.id.share:  {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The share text is built from this app's own package name, so the link
                        // always points at whichever application id is installed.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Try this App: " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                        sendIntent.setType("text/plain");

                        startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.rate: {

                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse("market://details?id=" + getPackageName()));

                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
                break;
            case R.id.more:
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    // A market search with the "pub:" prefix asks the store app to list every app
                    // from the named publisher.
                    viewIntent.setData(Uri.parse("market://search?q=pub:" + "examplestudio"));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Drawer promotion items always open fixed store links and never read the promotion
            // feed, unlike the home banners.
            case R.id.promotion1:

                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse("market://details?id=" + "com.example.birthdayvideo"));

                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.promotion2:
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse("market://details?id=" + "com.example.nameart"));

                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.promotion3:
                try {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse("market://details?id=" + "com.example.slideshow"));

                    startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return false;
    }

    /**
     * Downloads the catalogue off the UI thread. onPreExecute shows a progress dialog,
     * doInBackground reads the whole body into responseText, and onPostExecute dismisses the
     * dialog and parses the result. progressDialog is set in onPreExecute and used in
     * onPostExecute, which relies on AsyncTask calling them in that order.
     */
    private class DataLoadTask extends AsyncTask<String, String, String> {

        private HttpURLConnection connection;
        String url;
        ProgressDialogBuilder progressDialog;


        public DataLoadTask(String link) {
            url = link;
        }

        @Override
        protected String doInBackground(String... params) {

            // Starting a new builder means a repeated run begins from an empty body and does not
            // append to the previous one.
            responseText = new StringBuilder();
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line = "";
                // readLine drops line terminators, so the body is joined into one line. JSON
                // parsing does not depend on those breaks.
                while ((line = reader.readLine()) != null) {
                    responseText.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return responseText.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The configured dialog is kept in progressDialog so that onPostExecute can dismiss
            // the same instance.
            ProgressDialogBuilder dialogBuilder = ProgressDialogBuilder.create(MainActivity.this);
            dialogBuilder.setStyle(ProgressDialogBuilder.Style.SPIN_DETERMINATE);
            dialogBuilder.setLabel("Please hold on..");
            dialogBuilder.setCancellable(false);
            dialogBuilder.setDimAmount(0.5f);
            dialogBuilder.show();
            progressDialog = dialogBuilder;


        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The dialog is dismissed before any checks, so it closes even when the result is
            // empty or fails to parse.
            progressDialog.dismiss();

            // An empty body, or a body containing the substring "error" anywhere, leaves every
            // strip on its placeholder adapter. For example, a frame url that contains "error" in
            // its path also skips all parsing.
            if (!result.isEmpty()) {
                if (!result.contains("error")) {

                    try {

                        //Category retrieving
                        JSONObject responseObj = new JSONObject(result);
                        // getJSONArray throws when a key is missing. Sections are parsed in the
                        // order Category, Latest, Trending, Most View, so the first missing key
                        // stops the rest, while sections already parsed keep their new adapters.
                        JSONArray jsonArray = responseObj.getJSONArray("Category");
                        categories = new ArrayList<CategoryItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CategoryItem category = new CategoryItem();
                            String categoryName = object.getString("name");
                            String categoryUrl = object.getString("url");
                            category.setUrl(categoryUrl);
                            category.setName(categoryName);

                            categories.add(category);


                        }
                        // A new adapter is set rather than notifying the old one, because
                        // categories now refers to a different list from the one the onCreate
                        // adapter holds.
                        categoryRecycler.setAdapter(new CategoryAdapter(categories));


                        //Latest frame retrieving
                        jsonArray = responseObj.getJSONArray("Latest");
                        // frames is reassigned for each section. The Latest adapter keeps this
                        // list even after the field moves on to the Trending and Most View lists.
                        frames = new ArrayList<FrameItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            FrameItem frame = new FrameItem();
                            String frameId = object.getString("id");
                            String frameUrl = object.getString("url");
                            frame.setId(frameId);
                            frame.setUrl(frameUrl);

                            frames.add(frame);


                        }
                        latestRecycler.setAdapter(new FrameAdapter(frames));


                        // Trendings
                        jsonArray = responseObj.getJSONArray("Trending");
                        // A new list, so the Latest adapter's data is left untouched.
                        frames = new ArrayList<FrameItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            FrameItem frame = new FrameItem();
                            String frameId = object.getString("id");
                            String frameUrl = object.getString("url");
                            frame.setId(frameId);
                            frame.setUrl(frameUrl);

                            frames.add(frame);


                        }

                        trendingRecycler.setAdapter(new FrameAdapter(frames));


                        //Mostview
                        jsonArray = responseObj.getJSONArray("Most View");
                        // The last reassignment, so after a complete parse the frames field refers
                        // to this Most View list.
                        frames = new ArrayList<FrameItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            FrameItem frame = new FrameItem();
                            String frameId = object.getString("id");
                            String frameUrl = object.getString("url");
                            frame.setId(frameId);
                            frame.setUrl(frameUrl);
                            frames.add(frame);


                        }
                        mostViewRecycler.setAdapter(new FrameAdapter(frames));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

    }

    /**
     * Shows category images in a fixed strip of ten cells, each one third of the screen width.
     * Tapping a cell that has data opens Getframes with the category name as "type" and the raw
     * catalogue text as "result".
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        ArrayList<CategoryItem> categories;
        private LayoutInflater inflater;
        /**
         * Read once when the adapter is built, from the activity's resources, and used by every
         * view holder to size its cells.
         */
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CategoryAdapter(ArrayList<CategoryItem> categories) {
            // Uses the application context for both the inflater and Glide, so image loads follow
            // the application's lifecycle rather than this activity's.
            inflater = LayoutInflater.from(getApplicationContext());
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            try {
                // Position can go past the list's end because the item count is fixed at ten. For
                // a list of 6, positions 6 to 9 load only the placeholder drawable.
                if (categories.size() > position) {
                    CategoryItem category = categories.get(position);
                    Glide.with(getApplicationContext())
                            .load(category.getUrl()).placeholder(R.drawable.place_loading)
                            .into(holder.imageView);
                } else {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.place_loading).placeholder(R.drawable.place_loading)
                            .into(holder.imageView);
                }

                // The listener keeps the position from bind time and rechecks the list size on
                // each tap, so a placeholder cell ignores taps.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (categories.size() > position) {
                            if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                                CategoryItem category = categories.get(position);
                                Intent i = new Intent(MainActivity.this, Getframes.class);
                                i.putExtra("type", category.getName());
                                i.putExtra("result", responseText.toString());
                                startActivity(i);
                            } else {
                                Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's own layout parameters are not
            // applied. The view holder sizes the inner card and image instead.
            View view = inflater.inflate(R.layout.bg_item, null);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Always ten cells, whatever the list size. Cells past the list's end, every cell
            // before data arrives, show the placeholder image and open nothing.
            return 10;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final CardView cardView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                cardView = itemView.findViewById(R.id.item_card);
                // The card and image are set to one third of the screen width in pixels, and the
                // image is made square. On a 1080 px wide screen each is 360 by 360, and integer
                // division means 1081 px also gives 360.
                cardView.getLayoutParams().width = metrics.widthPixels / 3;
                imageView.getLayoutParams().width = metrics.widthPixels / 3;
                imageView.getLayoutParams().height = metrics.widthPixels / 3;

            }
        }
    }


    /**
     * Shows frame thumbnails in a fixed strip of ten square cells. Tapping a cell that has data
     * opens Photoframeediting with that frame's url as the "url" extra; it is the same bind, click
     * and sizing pattern as CategoryAdapter.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        private ArrayList<FrameItem> frames;
        private LayoutInflater inflater;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        public FrameAdapter(ArrayList<FrameItem> frames) {
            inflater = LayoutInflater.from(getApplicationContext());
            // The list is kept by reference, so reassigning the activity's frames field later does
            // not change what this adapter shows.
            this.frames = frames;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            try {
                // As in the category strip, positions past the list's end show the place_loading
                // drawable. For example, an empty list gives ten placeholders.
                if (frames.size() > position) {
                    FrameItem frame = frames.get(position);
                    Glide.with(getApplicationContext())
                            .load(frame.getUrl()).placeholder(R.drawable.place_loading)
                            .into(holder.imageView);
                } else {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.place_loading).placeholder(R.drawable.place_loading)
                            .into(holder.imageView);
                }

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The size is rechecked at tap time, so placeholder cells never start the
                        // editor. The network check also runs on each tap.
                        if (frames.size() > position) {
                            if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                                FrameItem selectedFrame = frames.get(position);
                                Intent i = new Intent(MainActivity.this, Photoframeediting.class);
                                i.putExtra("url", selectedFrame.getUrl());
                                startActivity(i);
                            } else {
                                Toast.makeText(MainActivity.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent like the category cells, so the holder sets the sizes
            // itself.
            View view = inflater.inflate(R.layout.frame_type_item2, null);
            return new FrameViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Always ten cells, whatever the list size. Cells past the list's end, every cell
            // while the list is empty, show the placeholder image and open nothing.
            return 10;
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final RelativeLayout layoutSet;

            FrameViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
                layoutSet = itemView.findViewById(R.id.layout_set);
                // Only the container is sized, to a square one third of the screen width. For
                // example, 720 px wide gives a 240 by 240 cell, and the image fills it as its
                // layout allows.
                layoutSet.getLayoutParams().width = metrics.widthPixels / 3;
                layoutSet.getLayoutParams().height = metrics.widthPixels / 3;

            }
        }
    }

}
