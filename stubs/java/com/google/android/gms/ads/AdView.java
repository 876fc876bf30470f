// Stand-in for the Google Mobile Ads SDK banner AdView (the real SDK is not available in this build).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner view that "loads" at once and shows a plain "Test Ad" placeholder. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads synchronously: shows the placeholder, then reports "loaded". */
    public void loadAd(AdRequest request) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int heightDp = adSize != null ? adSize.getHeight() : 50;
        int heightPx = Math.round(heightDp * density);

        TextView label = new TextView(getContext());
        label.setText("Test Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
