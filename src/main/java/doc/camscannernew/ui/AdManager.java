/*
 * Keeps one interstitial ad in a static field shared across the app. createAd must run before
 * getAd returns anything other than null; it builds the ad, starts loading it and attaches a
 * listener. PDFActivity.Load_Ads later shows the ad only when isAdLoaded is true.
 */
package doc.camscannernew.ui;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdManager {
    public static InterstitialAd interstitialAd;
    public static String interstitialAdID ;
    private static AdManager singleton;
    public static boolean isAddFree;
    public AdManager() {
    }

    /**
     * Creates the instance on the first call; since the ad sits in a static field, getAd returns
     * the same ad whichever instance is used.
     */
    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }
    public void createAd(Context context) {
        interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads a new ad as soon as the shown one is dismissed, so a later show call can
                // find one ready.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    public InterstitialAd getAd(){
        return interstitialAd;
    }
}
