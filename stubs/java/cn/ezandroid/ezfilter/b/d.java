// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.b;

/**
 * A filter drawn with a fragment shader. The pipeline calls b() once, when the program would be
 * made (its handle is f), and d() before each frame it draws. The fragment shader samples
 * inputImageTexture at textureCoordinate.
 */
public class d implements a_2 {
    protected int f;
    String fragmentShader;
    boolean initialised;
    int width;
    int height;

    public d() {
    }

    public void b(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    protected void b() {
    }

    protected void d() {
    }

    /** Width of the frame drawn. */
    public int g() {
        // For a video input this stub gives 0, as it decodes no frames; the library reports the
        // frame's real width.
        return width;
    }

    /** Height of the frame drawn. */
    public int h() {
        return height;
    }
}
