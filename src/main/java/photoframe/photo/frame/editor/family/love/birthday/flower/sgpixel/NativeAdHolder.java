/*
 * Holds one native ad in a mutable slot; SplashScreen fills a list of these as ads arrive.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
