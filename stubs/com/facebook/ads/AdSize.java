// Stand-in for Facebook Audience Network, which is not rebuilt here: an ad network with nothing
// to serve.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
