package glfilter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a bitmap through an ImageFilter: uploads it as a texture and fits it to the output with
 * the flips and the scale type.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
    static final int NO_TEXTURE = -1;
    static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // The bitmap's first row is texture row 0, so the bottom of the quad samples t = 1.
    static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public boolean flipHorizontal, flipVertical;
    public Rotation rotation = Rotation.NORMAL;
    public ScaleType scaleType = ScaleType.CENTER_CROP;

    ImageFilter filter;
    int textureId = NO_TEXTURE;
    int outputWidth, outputHeight, imageWidth, imageHeight;
    final FloatBuffer cubeBuffer = newBuffer(), textureBuffer = newBuffer();
    final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public FilterRenderer(ImageFilter filter) {
        this.filter = filter;
    }

    static FloatBuffer newBuffer() {
        return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        filter.setOutputSize(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
        filter.draw(textureId, cubeBuffer, textureBuffer);
    }

    /** Queues a task that runs on the GL thread at the start of the next frame. */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    /** Uploads the bitmap as the image texture at the next frame, recycling it if asked. */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (textureId == NO_TEXTURE) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    textureId = ids[0];
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                if (recycle) {
                    bitmap.recycle();
                }
                adjustImageScaling();
            }
        });
    }

    /**
     * Sets the quad and texture coordinates: the flips mirror the texture, CENTER_CROP scales the
     * image to cover the output and cuts the overflow equally from both sides.
     */
    public void adjustImageScaling() {
        float[] texture = TEXTURE.clone();
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal) {
                texture[i] = 1f - texture[i];
            }
            if (flipVertical) {
                texture[i + 1] = 1f - texture[i + 1];
            }
        }
        if (scaleType == ScaleType.CENTER_CROP) {
            float ratio = Math.max((float) outputWidth / imageWidth, (float) outputHeight / imageHeight);
            float cropX = (1f - outputWidth / (imageWidth * ratio)) / 2f;
            float cropY = (1f - outputHeight / (imageHeight * ratio)) / 2f;
            for (int i = 0; i < 8; i += 2) {
                texture[i] = texture[i] == 0f ? cropX : 1f - cropX;
                texture[i + 1] = texture[i + 1] == 0f ? cropY : 1f - cropY;
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(CUBE).position(0);
        textureBuffer.clear();
        textureBuffer.put(texture).position(0);
    }
}
