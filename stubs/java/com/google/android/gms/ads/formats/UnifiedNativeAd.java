// Stand-in for the Google Mobile Ads SDK UnifiedNativeAd (the real SDK is not available in this build).
package com.google.android.gms.ads.formats;

/** A native ad's assets. */
public abstract class UnifiedNativeAd {

    /** Receives loaded native ads. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    /** Headline. */
    public abstract String getHeadline();

    /** Body text. */
    public abstract String getBody();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Icon, or null. */
    public abstract NativeAd.Image getIcon();
}
