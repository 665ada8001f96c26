package config;

/** Audience Network placement ids: placeholders, to be replaced by the app's own. */
public class facebookAudienceNetwork {
    public static final String fbBannerID_OTHERS = "YOUR_BANNER_PLACEMENT_ID";
    public static final String fbNAtive_HOME = "YOUR_NATIVE_PLACEMENT_ID";
    public static final String fbInterstitialID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
}
