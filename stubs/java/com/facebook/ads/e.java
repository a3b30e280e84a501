// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad-choices mark shown beside a native ad.
 */
public class e extends TextView {

    public e(Context context, p nativeAd, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
    }
}
