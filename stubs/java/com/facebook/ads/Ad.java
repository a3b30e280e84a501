// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

/**
 * An ad that loads and reports to a listener.
 */
public interface Ad {
}
