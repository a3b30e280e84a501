// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

/**
 * An ad's height in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    /**
     * Only a height is kept; the SDK's AdSize also has a width.
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
