// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

/**
 * a: loaded, b: clicked, c: impression, d: displayed, e: dismissed.
 */
public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
