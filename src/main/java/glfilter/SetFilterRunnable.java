package glfilter;

/**
 * Switches a FilterRenderer to another filter on the GL thread: the old one is destroyed, the new
 * one initialised and given the renderer's output size.
 */
public class SetFilterRunnable implements Runnable {
    final FilterRenderer renderer;
    final ImageFilter filter;

    public SetFilterRunnable(FilterRenderer renderer, ImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        ImageFilter old = renderer.filter;
        renderer.filter = filter;
        if (old != null) {
            old.destroy();
        }
        filter.init();
        filter.setOutputSize(renderer.outputWidth, renderer.outputHeight);
    }
}
