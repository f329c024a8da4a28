/*
 * Filters each sampled colour in a fragment shader: it is split into luma and two chroma values,
 * the chroma pair is turned by a fixed angle, and the result is converted back with alpha kept.
 * The angle is fixed when the filter is built and is handed to the shader once, in init(), after
 * the inherited setup has run.
 */
package glfilter;

import android.opengl.GLES20;

/**
 * Rotates the hue of every pixel by a number of degrees, turning its chroma in YIQ space.
 */
public class HueFilter extends ImageFilter {
    static final String HUE_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float hueAdjust;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  float i = dot(color.rgb, vec3(0.596, -0.274, -0.322));\n"
            + "  float q = dot(color.rgb, vec3(0.211, -0.523, 0.312));\n"
            + "  float c = cos(hueAdjust);\n"
            + "  float s = sin(hueAdjust);\n"
            + "  float i2 = i * c - q * s;\n"
            + "  float q2 = i * s + q * c;\n"
            + "  gl_FragColor = vec4(y + 0.956 * i2 + 0.621 * q2,\n"
            + "      y - 0.272 * i2 - 0.647 * q2,\n"
            + "      y - 1.106 * i2 + 1.703 * q2, color.a);\n"
            + "}";

    final float hueRadians;

    public HueFilter(int degrees) {
        super(HUE_SHADER);
        // The shader's cos and sin take radians, so 90 degrees becomes about 1.5708.
        hueRadians = (float) Math.toRadians(degrees);
    }

    @Override
    void init() {
        super.init();
        // glUniform1f writes to the program currently in use, so this program must be made current
        // first.
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "hueAdjust"), hueRadians);
    }
}
