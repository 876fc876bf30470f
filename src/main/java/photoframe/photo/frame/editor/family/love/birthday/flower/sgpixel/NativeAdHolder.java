package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

/**
 * Wraps one native ad so it can be kept in a list of holders.
 */
public class NativeAdHolder {
    private com.google.android.gms.ads.formats.j nativeAd;

    public com.google.android.gms.ads.formats.j getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(com.google.android.gms.ads.formats.j nativeAd) {
        this.nativeAd = nativeAd;
    }
}
