// Stand-in for the Google Mobile Ads SDK's delivered native ad class "j" (the real SDK is not available in this build).
package com.google.android.gms.ads.formats;

/** The test native ad: fixed texts, no icon. */
public class j extends UnifiedNativeAd {

    /** Receives loaded native ads. */
    public interface a_2 {
        void a(j nativeAd);
    }

    @Override
    public String d() {
        return "Test Ad";
    }

    @Override
    public String b() {
        return "This is a test native ad.";
    }

    @Override
    public String c() {
        return "Open";
    }

    @Override
    public NativeAd.Image e() {
        return null;
    }
}
