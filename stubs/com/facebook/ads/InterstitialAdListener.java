// Stand-in for Facebook Audience Network, which is not rebuilt here: an ad network with nothing
// to serve.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
