/*
 * Shows every category of the feed as a two-column grid of thumbnails, with a banner ad above it.
 * onCreate first reads the display metrics, then starts the ad and sets up the grid's adapter, and
 * only then fetches the feed; without a network it closes at once. A successful fetch replaces the
 * category list and keeps the raw response text. Each tap forwards that text, together with the
 * tapped category's name, to Getframes. The adapter and the ad both size themselves from
 * displayMetrics, so it has to be set before either runs.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All categories of the feed in a grid. A tap opens that category's frames in Getframes, with the
 * whole feed text, as the home screen's category row does.
 */
public class FrameTypes extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Set in onCreate before loadBannerAd and the adapter, which both read it for sizes.
     */
    DisplayMetrics displayMetrics;
    /**
     * Starts empty, so the grid shows no cells until a fetch succeeds; a successful fetch swaps in
     * a new list rather than editing this one.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Stays null until the feed parses. It is set in the same step as categories, so any cell that
     * can be tapped has the feed text to forward.
     */
    private String result;

    private void loadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.ad_view_container);
        final TextView loadingAd = findViewById(R.id.loading_ad);
        // When offline, the whole ad area is hidden and no ad view is created.
        if (!AppUtils.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        // The adaptive size needs the width in dp: for example, 1080 px at density 3 gives 360 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The loading label stays visible until an ad actually arrives; a failed load
                // leaves it shown.
                loadingAd.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getframes);
        // Must come before loadBannerAd and setAdapter, since both read it.
        displayMetrics = getResources().getDisplayMetrics();
        loadBannerAd();
        ((TextView) findViewById(R.id.header_text)).setText("Categories");
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, matching the cell width set in CategoryViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new CategoryAdapter());
        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The ad and grid are already set up by this point; when offline the screen only shows a
        // toast and closes.
        if (AppUtils.isNetworkAvailable(this)) {
            loadCategories();
        } else {
            Toast.makeText(this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reads the feed's "Category" entries. A failed request or a feed without them leaves the grid
     * empty.
     */
    public void loadCategories() {
        // A new queue is made for each call and stopped in both listeners once its single request
        // has answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.datalink),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        try {
                            // If the feed has no "Category" array, or the response is not JSON,
                            // this throws JSONException, which is caught below and leaves the grid
                            // unchanged.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("Category");
                            // Entries are parsed into a local list and swapped in only after all
                            // of them succeed, so a bad entry part-way leaves both categories and
                            // result as they were.
                            ArrayList<CategoryItem> loaded = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                CategoryItem category = new CategoryItem();
                                category.setName(object.getString("name"));
                                category.setUrl(object.getString("url"));
                                loaded.add(category);
                            }
                            result = response;
                            categories = loaded;
                            // The whole list is replaced, so every cell is rebound.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request nothing else happens; the grid stays as it was,
                        // empty on a first load.
                        requestQueue.stop();
                    }
                });
        requestQueue.add(request);
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(FrameTypes.this).inflate(R.layout.bg_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            final CategoryItem category = categories.get(position);
            Glide.with(getApplicationContext()).load(category.getUrl()).placeholder(R.drawable.place_loading).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked again at tap time, because the next screen loads its
                    // frames from URLs.
                    if (AppUtils.isNetworkAvailable(FrameTypes.this)) {
                        Intent intent = new Intent(FrameTypes.this, Getframes.class);
                        intent.putExtra("type", category.getName());
                        intent.putExtra("result", result);
                        startActivity(intent);
                    } else {
                        Toast.makeText(FrameTypes.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                // Two square cells across the screen.
                CardView cardView = itemView.findViewById(R.id.item_card);
                // Each cell is half the screen width less 20 px, and square: for example, 1080 px
                // wide gives 520 × 520.
                cardView.getLayoutParams().width = displayMetrics.widthPixels / 2 - 20;
                imageView.getLayoutParams().width = displayMetrics.widthPixels / 2 - 20;
                imageView.getLayoutParams().height = displayMetrics.widthPixels / 2 - 20;
            }
        }
    }
}
