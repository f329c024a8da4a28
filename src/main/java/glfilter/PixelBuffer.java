/*
 * Sets up in its constructor everything needed to render off screen: an EGL display, a config with
 * 8-bit RGBA and no depth or stencil that supports pbuffers and ES 2.0, a context requesting
 * client version 2, and a pbuffer surface of width by height. The context and surface are made
 * current on the calling thread, whose name is kept in threadOwner. GL calls through this buffer
 * therefore have to come from that thread.
 */
package glfilter;

import android.graphics.Bitmap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An off-screen EGL pbuffer of the given size with an OpenGL ES 2.0 context, made current on the
 * thread that creates it.
 */
public class PixelBuffer {
    static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    static final int EGL_OPENGL_ES2_BIT = 4;

    public FilterRenderer renderer;
    public String threadOwner;
    public GL10 gl;
    public EGLConfig eglConfig;
    public int width, height;
    public Bitmap bitmap;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public EGLContext eglContext;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The two-element array receives the EGL major and minor version numbers.
        egl.eglInitialize(eglDisplay, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(eglDisplay, new int[]{
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE}, configs, 1, new int[1]);
        // Only the first matching config is requested, and that one is used.
        eglConfig = configs[0];
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl = (GL10) eglContext.getGL();
        threadOwner = Thread.currentThread().getName();
    }
}
