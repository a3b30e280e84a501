/*
 * Holds the effect shaders as source strings, each made of HEADER plus its own main, so every
 * effect reads the same uniforms and the touch() helper. An effect is chosen by its index in
 * FILTERS, so the order must stay in step with the sorted thumbnails. Colour split moves red and
 * blue by 0.005 up to 0.035 of the width. Scan-line tear cuts the height into 40 bands that scroll
 * 8 bands a second, and shifts the chosen ones by 0.02 to 0.12. Block noise uses 8 to 32 blocks
 * per side, redrawn 6 times a second. Wave swings rows by 0.005 to 0.025.
 */
package allavio.glitch.videoeffect.util;

/**
 * The glitch effects that TimeVariationFilter draws: GLSL ES 2.0 fragment shaders that sample
 * inputImageTexture at textureCoordinate and move with the touch position (iVariationX,
 * iVariationY) and the time in seconds (iGlobalTime).
 */
public class FilterCatalog {

    /**
     * Every main uses these names, so renaming a uniform here breaks all four effects at once.
     * touch() turns the touch point into fractions of iResolution.xy. On a 1080-wide frame,
     * iVariationX 540 gives 0.5. A point outside the frame clamps to 0 or 1.
     */
    private static final String HEADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec3 iResolution;\n"
            + "uniform float iGlobalTime;\n"
            + "uniform float iVariationX;\n"
            + "uniform float iVariationY;\n"
            // The touch position as a fraction of the frame, from 0 to 1.
            + "vec2 touch() { return clamp(vec2(iVariationX, iVariationY) / iResolution.xy, 0.0, 1.0); }\n";

    /**
     * One effect per thumbnail in assets/filters, in their sorted order.
     */
    public static final String[] FILTERS = {
            // Colour split: red and blue drift apart, the further the more right the touch.
            HEADER + "void main() {\n"
                    + "  vec2 uv = textureCoordinate;\n"
                    + "  float d = 0.005 + 0.03 * touch().x * (0.5 + 0.5 * sin(iGlobalTime * 3.0));\n"
                    + "  gl_FragColor = vec4(texture2D(inputImageTexture, uv + vec2(d, 0.0)).r,\n"
                    + "      texture2D(inputImageTexture, uv).g,\n"
                    + "      texture2D(inputImageTexture, uv - vec2(d, 0.0)).b, 1.0);\n"
                    + "}\n",
            // Scan-line tear: random bands of lines slide sideways, further the lower the touch.
            HEADER + "void main() {\n"
                    + "  vec2 uv = textureCoordinate;\n"
                    + "  float band = floor(uv.y * 40.0 + iGlobalTime * 8.0);\n"
                    + "  float tear = step(0.8, fract(sin(band * 12.9898) * 43758.5453));\n"
                    + "  uv.x = fract(uv.x + tear * (0.02 + 0.1 * touch().y));\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, uv);\n"
                    + "}\n",
            // Block noise: random blocks show another part of the frame; the touch sets their size.
            HEADER + "void main() {\n"
                    + "  vec2 uv = textureCoordinate;\n"
                    + "  vec2 block = floor(uv * (8.0 + 24.0 * touch().x));\n"
                    + "  float noise = fract(sin(dot(block, vec2(12.9898, 78.233)) + floor(iGlobalTime * 6.0)) * 43758.5453);\n"
                    + "  if (noise > 0.9) uv = fract(uv + vec2(noise, noise * 0.5) * 0.1);\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, uv);\n"
                    + "}\n",
            // Wave: the rows ripple sideways over time, more the lower the touch.
            HEADER + "void main() {\n"
                    + "  vec2 uv = textureCoordinate;\n"
                    + "  uv.x += sin(uv.y * 30.0 + iGlobalTime * 5.0) * (0.005 + 0.02 * touch().y);\n"
                    + "  gl_FragColor = texture2D(inputImageTexture, uv);\n"
                    + "}\n",
    };
}
