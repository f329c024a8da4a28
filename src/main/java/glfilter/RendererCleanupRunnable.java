package glfilter;

import android.opengl.GLES20;

/**
 * Frees a FilterRenderer's image texture on the GL thread.
 */
public class RendererCleanupRunnable implements Runnable {
    final FilterRenderer renderer;

    public RendererCleanupRunnable(FilterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
        renderer.textureId = FilterRenderer.NO_TEXTURE;
    }
}
