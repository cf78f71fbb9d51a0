// Stand-in for the Facebook Audience Network SDK (an ad service): the layout that holds a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
