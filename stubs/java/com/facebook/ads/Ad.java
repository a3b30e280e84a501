// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

/**
 * An ad that loads and reports to a listener.
 */
public interface Ad {
}
