/*
 * Feeds the shader passed to the constructor four uniforms: two offsets read from static fields of
 * VideoCameraFilterActivity, a resolution vector built from g() and h(), and the seconds since
 * this filter was built. Uniform locations are looked up in b(), and values are set in d().
 */
package allavio.glitch.videoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.b.d;

import java.nio.FloatBuffer;

import allavio.glitch.videoeffect.VideoCameraFilterActivity;

public class TimeVariationFilter extends d {

    private int locVariationX;
    private int locVariationY;

    final long creationTime = System.currentTimeMillis();
    private int locResolution;
    private int locGlobalTime;

    private long startTime;

    public TimeVariationFilter(String fragmentShader) {
        super();

        b(fragmentShader);

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void b() {
        super.b();

        // A uniform the shader lacks gives -1, and GL ignores glUniform calls on -1, so a shader
        // may leave any of these out.
        locVariationX = GLES20.glGetUniformLocation(f, "iVariationX");
        locVariationY = GLES20.glGetUniformLocation(f, "iVariationY");

        locResolution = GLES20.glGetUniformLocation(f, "iResolution");
        locGlobalTime = GLES20.glGetUniformLocation(f, "iGlobalTime");
    }

    @Override
    protected void d() {
        super.d();

        GLES20.glUniform1f(locVariationX, VideoCameraFilterActivity._xDelta);
        GLES20.glUniform1f(locVariationY, VideoCameraFilterActivity._yDelta);


        applyUniforms();
    }

    protected void applyUniforms() {
        GLES20.glUniform3fv(locResolution, 1, FloatBuffer.wrap(new float[]{g(), h(), 1f}));
        // Elapsed milliseconds become float seconds, e.g. 2500 ms gives 2.5.
        float time = (System.currentTimeMillis() - creationTime) / 1000f;
        GLES20.glUniform1f(locGlobalTime, time);
    }
}
