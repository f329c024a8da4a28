/*
 * Holds one GLES 2.0 program made of a fixed vertex shader, which passes positions and texture
 * coordinates through unchanged, and a fragment shader chosen by the constructor. init builds the
 * program and caches the attribute and uniform locations that draw then uses. Both must run on the
 * thread that owns the GL context, with init first. destroy frees the program and sets it to 0,
 * which draw treats as "do nothing", and a later init rebuilds it.
 */
package glfilter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2.0 filter that draws a texture unchanged; subclasses give other fragment shaders.
 */
public class ImageFilter {
    static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    static final String PASS_THROUGH_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    final String fragmentShader;
    int program;
    int positionLocation, textureCoordinateLocation, textureLocation;
    int outputWidth, outputHeight;

    public ImageFilter() {
        this(PASS_THROUGH_SHADER);
    }

    ImageFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Compiles and links the program and looks up its locations; runs on the GL thread. */
    void init() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The shaders can be flagged for deletion right after linking, because the linked program
        // keeps what it needs. The shader objects are freed once the program itself is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws the texture over the quad; nothing once the filter is destroyed. */
    void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // program is 0 before init and after destroy, so drawing at those times does nothing.
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        cubeBuffer.position(0);
        // Each vertex takes two floats from the buffer with stride 0, which matches the 8-float,
        // four-corner layouts the renderer fills.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        // Texture unit 0 is bound and the sampler uniform is set to 0, so inputImageTexture reads
        // this texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // Four vertices drawn as a triangle strip cover the whole quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The arrays and the texture binding are reset afterwards, so the next draw or filter
        // starts from a neutral state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Deletes the program. */
    public void destroy() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }
}
