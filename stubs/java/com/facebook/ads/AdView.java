// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: a plain view whose placeholder text shows once loadAd() loads it.
 */
public class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd() {
        // Sets the text at once, with no request and no listener; the SDK fetches the ad over the
        // network and reports later.
        setText("Ad");
    }

    /** Destroys the banner: it shows no ad any more. */
    public void destroy() {
        setText(null);
    }
}
