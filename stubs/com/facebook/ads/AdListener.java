// Stand-in for Facebook Audience Network, which is not rebuilt here: an ad network with nothing
// to serve.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
