// Stand-in for the Google Mobile Ads SDK AdRequest (the real SDK is not available in this build).
package com.google.android.gms.ads;

/** An ad request; carries no data in this stand-in. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
