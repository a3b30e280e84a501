// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad-choices mark shown beside a native ad.
 */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout adLayout) {
        super(context);
        // The text is fixed and both arguments are ignored; the SDK's view shows the AdChoices
        // icon linked to that ad.
        setText("AdChoices");
    }
}
