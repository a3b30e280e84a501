// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad whose fields are placeholder texts. Loading reports on the main thread, later.
 */
public class p implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private r listener;
    View registeredView;
    List<View> clickableViews;
    View.OnTouchListener touchListener;

    public p(Context context, String placementId) {
    }

    public void a(r listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        handler.post(() -> {
            if (listener != null)
                listener.a(this);
        });
    }

    /** Destroys the ad: the listener and whatever is pending are dropped. */
    public void b() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Registers the ad's view and the views that take clicks. */
    public void a(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
        this.clickableViews = clickableViews;
    }

    /** Unregisters the ad's view. */
    public void q() {
        registeredView = null;
        clickableViews = null;
    }

    public void a(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Whether the ad has a call to action. */
    public boolean g() {
        return true;
    }

    public String i() {
        return "Ad title";
    }

    public String k() {
        return "Ad text";
    }

    public String l() {
        return "Install";
    }

    public String m() {
        return "Social context";
    }

    public String o() {
        return "Sponsored";
    }
}
