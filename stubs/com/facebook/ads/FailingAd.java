// Stand-in for the Facebook Audience Network SDK (an ad service): what every ad here shares. A
// load never succeeds; it reports onError on the main thread, as a failed request would, and
// opens no connection.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FailingAd implements Ad {
    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FailingAd.this, new AdError());
                }
            }
        });
    }
}
