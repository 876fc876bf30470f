// Stand-in for the Google Mobile Ads SDK InitializationStatus (the real SDK is not available in this build).
package com.google.android.gms.ads.initialization;

/** Result of SDK initialisation; carries nothing here. */
public class InitializationStatus {
}
