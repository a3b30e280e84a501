// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

/**
 * Told when a native ad loads, fails, is clicked, logs an impression or has its media downloaded.
 */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
