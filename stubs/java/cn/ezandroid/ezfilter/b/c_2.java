// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.b;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A pipeline's first render: its input, a picture (a blank one of the preview size for a camera)
 * or a video.
 */
public class c_2 implements f {
    final Bitmap picture;
    final Uri video;

    public c_2(Bitmap picture, Uri video) {
        this.picture = picture;
        this.video = video;
    }
}
