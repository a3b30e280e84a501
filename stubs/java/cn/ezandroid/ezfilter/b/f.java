// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.b;

/**
 * Marks a render that can take photos.
 */
public interface f {
}
