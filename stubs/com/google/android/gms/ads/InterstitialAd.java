// Stand-in for Google Mobile Ads, which is not rebuilt here: only a field type in the app.
package com.google.android.gms.ads;

public class InterstitialAd {
}
