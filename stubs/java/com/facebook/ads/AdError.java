// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

/**
 * Why an ad failed to load. The stand-in's ads never fail, so none is made.
 */
public class AdError {
}
