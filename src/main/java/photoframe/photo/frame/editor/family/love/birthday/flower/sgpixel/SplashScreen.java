/*
 * Starts the ads SDK and preloads native ads and an interstitial into static fields that other
 * screens read. After five seconds it moves on to MainActivity, showing the interstitial first if
 * it has loaded. A static countdown reloads the interstitial when it runs out. Its length starts
 * at 30 s, and fetchTiming may replace it with a "Timing" value from a remote JSON. Without a
 * network connection at hand-off, a short notice is shown and this screen just finishes.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Length of the interstitial reload countdown in milliseconds, 30 s until fetchTiming sets the
     * value from the server.
     */
    int timingMillis = 30*1000;
    /**
     * Static, so the preloaded ads, the timer and the interstitial outlive this screen and can be
     * read elsewhere; for example, StickersScreen checks nativeAds.
     */
    public static ArrayList<NativeAdHolder> nativeAdHolders = new ArrayList<>();
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static CountDownTimer countDownTimer;
    TextView splashText;

    /**
     * Replaces the list, then asks for count ads in one AdLoader call. Each ad that arrives is
     * appended to whatever list the static field holds at that moment, so entries come in load
     * order and may be fewer than count.
     */
    public static void loadNativeAds(Context context, int count) {
        nativeAds = new ArrayList<>();
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                nativeAds.add(nativeAd);
            }
        });
        AdLoader adLoader = builder.build();

        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }
    /**
     * Uses a separate AdLoader and a single request per holder instead of one batch. Each arrival
     * wraps its ad in a new holder appended to the static list, and a failure while building or
     * requesting is printed before the loop moves on.
     */
    public void loadNativeAdHolders(Context context,int count) {

        nativeAdHolders = new ArrayList<>();
        for (int index=0;index<count;index++){
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        NativeAdHolder adHolder = new NativeAdHolder();
                        adHolder.setNativeAd(nativeAd);
                        nativeAdHolders.add(adHolder);
                    }
                });
                AdLoader adLoader = builder.build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    public static InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The test device setting below is applied before any ad request made in this method.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add(getString(R.string.adTestDevice));
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configuration.build());

        // Five native ads, one holder and the interstitial are requested here; they arrive
        // asynchronously through the listeners.
        loadNativeAds(this, 5);
        loadNativeAdHolders(this,1);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onFinish matters: when the countdown ends, a new interstitial load starts, while
        // the one-second tick does nothing.
        countDownTimer = new CountDownTimer(timingMillis, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }.start();

        // After a fixed 5 s on this thread's handler, the screen moves on. A loaded interstitial
        // is shown first and the move happens in its close callback; otherwise the move is
        // immediate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Replaces the reload countdown with a fresh one using the current
                            // timingMillis.
                            countDownTimer.cancel();
                            countDownTimer = new CountDownTimer(timingMillis, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            }.start();
                            // MainActivity starts only when online; offline, a toast is shown and
                            // this screen finishes without opening anything else.
                            if (AppUtils.isOnline(SplashScreen.this)){
                                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                                finish();
                            }
                            else {
                                Toast.makeText(SplashScreen.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (AppUtils.isOnline(SplashScreen.this)){
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        finish();
                    }
                    else {
                        Toast.makeText(SplashScreen.this, "Need Internet To Continue...", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }, 5000);

        // The timing fetch runs only when online; offline, the 30 s default stays.
        if (AppUtils.isOnline(this)){
            fetchTiming();
        }

        splashText = findViewById(R.id.splash_text);
        splashText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/f9.ttf"));
    }

    /**
     * Reads the same promotional_ads_link resource as the sharing screen and takes its "Timing"
     * field as milliseconds; for example, "60000" gives a 60 s countdown.
     */
    public void fetchTiming(){
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest=new StringRequest(
                Request.Method.GET,
                getString(R.string.promotional_ads_link),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        if (response!=null){
                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                String timing = jsonObject.getString("Timing");
                                // parseInt runs before the old countdown is cancelled, so a
                                // non-numeric value throws into the catch and the running
                                // countdown is kept.
                                timingMillis = Integer.parseInt(timing);

                                // The running countdown is cancelled and a new one of the fetched
                                // length starts from now.
                                countDownTimer.cancel();
                                countDownTimer = new CountDownTimer(timingMillis, 1000) {
                                    @Override
                                    public void onTick(long l) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                }.start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                },

                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        // A request error only stops the queue, so the current countdown and
                        // timingMillis are kept.
                        requestQueue.stop();
                    }
                }){
        };
        requestQueue.add(stringRequest);
    }
}
