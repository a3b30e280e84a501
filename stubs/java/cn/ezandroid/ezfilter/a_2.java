// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;

import cn.ezandroid.ezfilter.b.c_2;
import cn.ezandroid.ezfilter.b.d;
import cn.ezandroid.ezfilter.b.h;
import cn.ezandroid.ezfilter.environment.SurfaceFitView;

/**
 * Starts a pipeline from a camera, a picture or a video.
 */
public class a_2 {

    public static Builder a(Camera camera, Camera.Size previewSize) {
        // The camera is never read: filters get a blank bitmap of the preview size, where the
        // library would feed them camera preview frames.
        return new Builder(new c_2(Bitmap.createBitmap(previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888), null));
    }

    public static Builder a(Bitmap bitmap) {
        return new Builder(new c_2(bitmap, null));
    }

    public static Builder a(Uri video) {
        return new Builder(new c_2(null, video));
    }

    public static class Builder {
        private final h pipeline;

        Builder(c_2 input) {
            pipeline = new h(input);
        }

        /** Adds a filter. */
        public Builder b(d filter) {
            pipeline.a(filter);
            return this;
        }

        /** Records to path, with sound when audio is set. */
        public Builder b(String path, boolean video, boolean audio) {
            pipeline.a(path);
            pipeline.b(audio);
            return this;
        }

        /** Shows the pipeline in the view. */
        public h c(SurfaceFitView view) {
            pipeline.a(view);
            return pipeline;
        }
    }
}
