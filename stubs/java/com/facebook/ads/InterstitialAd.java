// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A fullscreen ad. Every callback is posted to the main thread, never made inside the call.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        handler.post(() -> {
            loaded = true;
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }

    /** Destroys the ad: the listener and whatever is pending are dropped. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether the ad is loaded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad, which is then displayed and dismissed; it has to be loaded again. */
    public void show() {
        // Shows even when no ad is loaded and dismisses right after displaying; the SDK shows only
        // a loaded ad and dismisses it when the user closes it.
        loaded = false;
        handler.post(() -> {
            InterstitialAdListener shown = listener;
            if (shown != null) {
                shown.onInterstitialDisplayed(this);
                shown.onInterstitialDismissed(this);
            }
        });
    }
}
