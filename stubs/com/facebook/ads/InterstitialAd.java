// Stand-in for the Facebook Audience Network SDK (an ad service): a load never succeeds; it
// reports onError on the main thread, as a failed request would, and opens no connection.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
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
