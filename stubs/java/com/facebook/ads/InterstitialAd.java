// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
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
    public void a() {
        handler.post(() -> {
            loaded = true;
            if (listener != null)
                listener.a(this);
        });
    }

    /** Destroys the ad: the listener and whatever is pending are dropped. */
    public void b() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether the ad is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows the ad, which is then displayed and dismissed; it has to be loaded again. */
    public void d() {
        loaded = false;
        handler.post(() -> {
            InterstitialAdListener shown = listener;
            if (shown != null) {
                shown.d(this);
                shown.e(this);
            }
        });
    }
}
