// Stand-in for the Google Mobile Ads SDK AdListener (the real SDK is not available in this build).
package com.google.android.gms.ads;

/** Callbacks for ad events; subclasses override what they need. */
public class AdListener {
    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called when an ad has been closed. */
    public void onAdClosed() {
    }
}
