// Stand-in for the Google Mobile Ads SDK UnifiedNativeAd (the real SDK is not available in this build).
package com.google.android.gms.ads.formats;

/** A native ad's assets. */
public abstract class UnifiedNativeAd {
    /** Headline. */
    public abstract String d();

    /** Body text. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Icon, or null. */
    public abstract NativeAd.Image e();
}
