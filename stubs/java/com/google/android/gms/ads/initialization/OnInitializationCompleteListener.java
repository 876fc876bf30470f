// Stand-in for the Google Mobile Ads SDK OnInitializationCompleteListener (the real SDK is not available in this build).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
