// Stand-in for the Google Mobile Ads SDK native AdLoader (the real SDK is not available in this build).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j;

/** Loads native ads; delivers test ads at once. */
public class AdLoader {
    private final j.a_2 listener;

    private AdLoader(j.a_2 listener) {
        this.listener = listener;
    }

    /** Delivers one native ad. */
    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Delivers {@code count} native ads, one listener call each. */
    public void loadAds(AdRequest request, int count) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            listener.a(new j());
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private j.a_2 listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        /** Sets the listener for loaded native ads. */
        public Builder a(j.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
