// Stand-in for the Facebook Audience Network SDK (an ad service): an interstitial that never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FailingAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
