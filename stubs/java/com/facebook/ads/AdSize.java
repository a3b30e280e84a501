// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

/**
 * A banner's height in dp: c is the small banner, e the large one.
 */
public class AdSize {
    public static final AdSize c = new AdSize(50);
    public static final AdSize e = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
