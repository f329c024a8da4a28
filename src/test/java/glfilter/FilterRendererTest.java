/*
 * Robolectric tests of the texture coordinates FilterRenderer builds for flips and centre-crop.
 * The helper makes a renderer with a hue filter and sets its flips. It then calls surface-created
 * and surface-changed, loads a blank bitmap and draws one frame before the coordinate buffers are
 * read back.
 */
package glfilter;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {

    private static FilterRenderer renderer(int imageW, int imageH, int outW, int outH, boolean flipH, boolean flipV) {
        FilterRenderer r = new FilterRenderer(new HueFilter(90));
        r.flipHorizontal = flipH;
        r.flipVertical = flipV;
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, outW, outH);
        r.setImageBitmap(Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888), false);
        r.onDrawFrame(null);
        return r;
    }

    private static float[] coords(java.nio.FloatBuffer b) {
        float[] out = new float[8];
        b.position(0);
        // Rewinds to the start, so the four x,y pairs are read whatever position drawing left
        // behind.
        b.get(out);
        return out;
    }

    @Test
    public void flipsMirrorTheTextureAndKeepTheQuad() {
        FilterRenderer h = renderer(40, 40, 40, 40, true, false);
        // The horizontal flip swaps u between 0 and 1 while the vertex quad stays exactly CUBE.
        assertArrayEquals(new float[]{1, 1, 0, 1, 1, 0, 0, 0}, coords(h.textureBuffer), 1e-6f);
        assertArrayEquals(FilterRenderer.CUBE, coords(h.cubeBuffer), 1e-6f);
        FilterRenderer v = renderer(40, 40, 40, 40, false, true);
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 1, 1, 1}, coords(v.textureBuffer), 1e-6f);
    }

    @Test
    public void centerCropCutsTheOverflowingAxisEqually() {
        // 200x100 image into 100x100: a quarter cut from left and right.
        FilterRenderer wide = renderer(200, 100, 100, 100, false, false);
        assertArrayEquals(new float[]{0.25f, 1, 0.75f, 1, 0.25f, 0, 0.75f, 0}, coords(wide.textureBuffer), 1e-6f);
        // 50x100 image into 100x50: three eighths cut from top and bottom, flipped.
        FilterRenderer tall = renderer(50, 100, 100, 50, false, true);
        // Scaled to the output width of 100, the image is 200 tall against 50 shown. That leaves
        // 150 to cut, 75 from each end, which is 0.375 of the height, so v runs from 0.375 to
        // 0.625. The vertical flip puts 0.375 on the first row.
        assertArrayEquals(new float[]{0, 0.375f, 1, 0.375f, 0, 0.625f, 1, 0.625f}, coords(tall.textureBuffer), 1e-6f);
    }
}
