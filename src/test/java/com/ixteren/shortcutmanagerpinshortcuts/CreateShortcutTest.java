/*
 * Drives CreateShortcutActivity by building it with TYPE, NAME, VALUE and a 48×48 PNG extra, then
 * checks the results through its public fields. One test pins a shortcut for each of six types and
 * reads back the pinned intent and icon. The others check that an empty name or missing pin
 * support pins nothing. They also cover icon-grid taps, seek-bar edits and reset on the edited
 * bitmap, and that tapping the icon asks for an image. Tests that compare exact pixels run in
 * native graphics mode.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixteren.shortcutmanagerpinshortcuts.activity.CreateShortcutActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateShortcutTest {
    static final String PKG = "com.ixteren.shortcutmanagerpinshortcuts";
    /**
     * Read back for pinned shortcuts, and turned off through its shadow to simulate no pin
     * support.
     */
    final ShortcutManager sm = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);

    /**
     * Encodes a w×h bitmap of one solid colour as lossless PNG bytes, the form the BITMAP extra
     * carries.
     */
    static byte[] png(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Builds, creates, starts and resumes the activity, then idles so work posted during start-up
     * has run before fields are read. The BITMAP colour 0xFF643C14 is opaque rgb(100, 60, 20), the
     * base of the pixel numbers below.
     */
    static CreateShortcutActivity open(String type, String name, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateShortcutActivity.class).putExtra("TYPE", type)
                .putExtra("NAME", name).putExtra("VALUE", value).putExtra("BITMAP", png(48, 48, 0xFF643C14));
        CreateShortcutActivity a = Robolectric.buildActivity(CreateShortcutActivity.class, i).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Samples the centre pixel of a 48×48 icon, away from the corners that rounding clears.
     */
    static int px(Bitmap b) {
        return b.getPixel(24, 24);
    }

    /**
     * Returns the preview's bitmap so tests can check by identity that the view shows
     * editedBitmap.
     */
    static Bitmap shown(CreateShortcutActivity a) {
        return ((BitmapDrawable) a.iconView.getDrawable()).getBitmap();
    }

    @Test
    public void donePinsEachTypeAndToastsOnCallback() {
        // Each row holds type, name and value, then the expected pinned intent. The intent is
        // written as action, data, MIME type and short component, joined by spaces, with null for
        // absent parts.
        String[][] rows = {
                {"application", "Me", PKG, "android.intent.action.MAIN null null " + PKG + "/.activity.SplashActivity"},
                {"activities", "com.example.app.MainActivity", "com.example.app", "android.intent.action.MAIN null null com.example.app/.MainActivity"},
                {"call", "Ann", "5551234", "android.intent.action.DIAL tel:5551234 null null"},
                {"file", "report.pdf", "/sdcard/Docs/report.pdf", "android.intent.action.VIEW file:///sdcard/Docs/report.pdf application/pdf null"},
                {"quick_setting", "Wi-Fi", "android.settings.WIFI_SETTINGS", "android.settings.WIFI_SETTINGS null null null"},
                {"website", "Example", "https://example.com", "android.intent.action.VIEW https://example.com null null"}};
        for (String[] r : rows) {
            CreateShortcutActivity a = open(r[0], r[1], r[2]);
            // A distinct label per type lets the loop find this row's shortcut among all those
            // pinned so far.
            a.shortcutNameEdit.setText("My " + r[0]);
            int toasts = ShadowToast.shownToastCount();
            a.doneButton.performClick();
            assertTrue(a.isFinishing());
            ShortcutInfo s = null;
            // Finds the pinned shortcut by label. If none matches, s stays null and the test fails
            // on the next line.
            for (ShortcutInfo p : sm.getPinnedShortcuts()) if (p.getShortLabel().toString().equals("My " + r[0])) s = p;
            Intent in = s.getIntent();
            assertEquals(r[3], in.getAction() + " " + in.getDataString() + " " + in.getType() + " "
                    + (in.getComponent() == null ? null : in.getComponent().flattenToShortString()));
            // The pinned icon is the edited bitmap object itself.
            assertSame(a.editedBitmap, s.getIcon().getBitmap());
            // No toast yet: "Shortcut created" only appears after idling, when the pin callback
            // broadcast is delivered.
            assertEquals(toasts, ShadowToast.shownToastCount());
            idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Shortcut created", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emptyNameOrNoPinSupportPinsNothing() {
        // With an empty name, done closes the activity without pinning.
        CreateShortcutActivity a = open("website", "Example", "https://example.com");
        a.shortcutNameEdit.setText("");
        a.doneButton.performClick();
        assertTrue(a.isFinishing());
        // With pin support off, done on a fresh activity must also pin nothing. The single check
        // at the end covers both cases.
        shadowOf(sm).setIsRequestPinShortcutSupported(false);
        open("website", "Example", "https://example.com").doneButton.performClick();
        idle();
        assertTrue(sm.getPinnedShortcuts().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridIconReplacesPreview() throws Exception {
        CreateShortcutActivity a = open("call", "Ann", "1");
        // Taps the second grid cell with a real down and up pair of touch events.
        RecyclerTaps.tap(a.iconRecyclerView, a.iconRecyclerView.getChildAt(1));
        // Decodes the same asset shown at grid index 1 from the "ic pack" folder to compare centre
        // pixels.
        Bitmap asset = BitmapFactory.decodeStream(a.getAssets().open("ic pack/" + a.iconAssetNames[1]));
        assertEquals(px(asset), px(a.editedBitmap));
        // The picked icon must also differ from the original at the centre, so the match above is
        // not a coincidence.
        assertNotEquals(px(a.originalBitmap), px(a.editedBitmap));
        assertSame(a.editedBitmap, shown(a));
        assertEquals(View.VISIBLE, a.resetButton.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsChangePixelsAndResetRestores() {
        CreateShortcutActivity a = open("call", "Ann", "1");
        // From rgb(100, 60, 20), contrast 20 (twice the reset value 10) doubles each channel to
        // rgb(200, 120, 40).
        a.contrastSeekBar.setProgress(20);
        assertEquals(Color.rgb(200, 120, 40), px(a.editedBitmap));
        // Brightness 60 then adds 51 to each channel: 200+51, 120+51, 40+51.
        a.brightnessSeekBar.setProgress(60);
        assertEquals(Color.rgb(251, 171, 91), px(a.editedBitmap));
        // Saturation 0 leaves only grey, so its exact value is not fixed; only the three channels
        // must be equal.
        a.saturationSeekBar.setProgress(0);
        int grey = px(a.editedBitmap);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Rounding the corners clears the corner pixel's alpha but leaves the centre grey
        // unchanged.
        a.cornerSeekBar.setProgress(20);
        assertEquals(0, Color.alpha(a.editedBitmap.getPixel(0, 0)));
        assertEquals(grey, px(a.editedBitmap));
        assertSame(a.editedBitmap, shown(a));
        // Saturation 256 brings back rgb(251, 171, 91) while the corner stays clear. The result
        // therefore follows the current settings as a whole, not the previous edited bitmap.
        a.saturationSeekBar.setProgress(256);
        assertEquals(Color.rgb(251, 171, 91), px(a.editedBitmap));
        assertEquals(0, Color.alpha(a.editedBitmap.getPixel(0, 0)));
        // Reset puts back the original bitmap object and the seek bars' starting values, contrast
        // 10 and corner 0.
        a.resetButton.performClick();
        assertSame(a.originalBitmap, a.editedBitmap);
        assertSame(a.originalBitmap, shown(a));
        assertEquals(10, a.contrastSeekBar.getProgress());
        assertEquals(0, a.cornerSeekBar.getProgress());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconTapPicksImage() throws Exception {
        CreateShortcutActivity a = open("call", "Ann", "1");
        a.iconView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), png(30, 20, Color.BLUE));
        // Delivers a file URI to a 30×20 blue PNG as the pick result; the edited bitmap takes its
        // width and colour.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(30, a.editedBitmap.getWidth());
        assertEquals(Color.BLUE, a.editedBitmap.getPixel(5, 5));
        assertSame(a.editedBitmap, shown(a));
        // A cancelled pick with no data only shows a toast.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }
}
