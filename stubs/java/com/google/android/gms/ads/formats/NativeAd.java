// Stand-in for the Google Mobile Ads SDK NativeAd (the real SDK is not available in this build).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Holder for the native ad image type. */
public class NativeAd {
    public static abstract class Image {
        /** The image as a drawable. */
        public abstract Drawable getDrawable();
    }
}
