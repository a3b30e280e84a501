// Stand-in for the ad service's SDK (com.facebook.ads), which can't be had here: no ad is fetched.
package com.facebook.ads;

/**
 * Media view listener, told of the media's playback. The stand-in plays no media.
 */
public interface o {
    void a(MediaView mediaView);

    void a(MediaView mediaView, float volume);

    void b(MediaView mediaView);

    void c(MediaView mediaView);

    void d(MediaView mediaView);

    void e(MediaView mediaView);

    void f(MediaView mediaView);

    void g(MediaView mediaView);
}
