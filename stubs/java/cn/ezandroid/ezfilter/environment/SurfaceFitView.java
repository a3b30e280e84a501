// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view a pipeline shows in: it shows the input picture.
 */
public class SurfaceFitView extends ImageView {
    int rotation;
    int renderMode;

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(b_2.a_2 scaleType) {
        setScaleType(scaleType == b_2.a_2.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    /** Sets the rotation: 0 for portrait, 1 for landscape. */
    public void a(int rotation) {
        this.rotation = rotation;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
