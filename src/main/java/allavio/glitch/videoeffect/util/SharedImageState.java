/*
 * Static fields holding one Bitmap and a counter, shared across the process.
 */
package allavio.glitch.videoeffect.util;

import android.graphics.Bitmap;

public class SharedImageState {

    public static Bitmap currentBitmap;
    public static int counter = 0;
}
