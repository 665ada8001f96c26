// Stand-in for Facebook Audience Network, which is not rebuilt here: an ad network with nothing
// to serve.
package com.facebook.ads;

public class AdError {

    /** What every load of this stand-in answers. */
    static final AdError NO_FILL = new AdError("No ad to serve: the ad network is a stand-in");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
