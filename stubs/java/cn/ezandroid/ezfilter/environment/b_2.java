// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.environment;

/**
 * Holds how a pipeline's frames fit their view.
 */
public class b_2 {
    public enum a_2 {
        CENTER_CROP, FIT_CENTER
    }
}
