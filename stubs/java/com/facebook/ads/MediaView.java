// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The native ad's media; the layout gives it a placeholder colour.
 */
public class MediaView extends View {
    /**
     * Stored but never called; the SDK's view reports playback to it.
     */
    MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
