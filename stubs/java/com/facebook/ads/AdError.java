// Stand-in for the ad service's SDK (com.facebook.ads): no ad service is reached, no ad fetched.
package com.facebook.ads;

/**
 * Why an ad failed to load. The stand-in's ads never fail, so none is made.
 */
public class AdError {
}
