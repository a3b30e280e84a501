// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

import android.view.View;

/**
 * Holds the tags that mark what each view of a native ad shows.
 */
public class q {
    public enum c {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void a(View view, c tag) {
            view.setTag(tag);
        }
    }
}
