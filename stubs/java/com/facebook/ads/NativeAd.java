// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad whose fields are placeholder texts. Loading reports on the main thread, later.
 */
public class NativeAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    View registeredView;
    List<View> clickableViews;
    View.OnTouchListener touchListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        handler.post(() -> {
            if (listener != null)
                listener.onAdLoaded(this);
        });
    }

    /** Destroys the ad: the listener and whatever is pending are dropped. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Registers the ad's view and the views that take clicks. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        // Only stores the views: mediaView and iconView are ignored and no click is wired, while
        // the SDK fills those views and handles clicks on them.
        registeredView = view;
        this.clickableViews = clickableViews;
    }

    /** Unregisters the ad's view. */
    public void unregisterView() {
        registeredView = null;
        clickableViews = null;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Whether the ad has a call to action. */
    public boolean hasCallToAction() {
        return true;
    }

    /**
     * These getters return fixed texts, where the SDK returns the loaded ad's fields.
     */
    public String getAdvertiserName() {
        return "Ad title";
    }

    public String getAdBodyText() {
        return "Ad text";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
