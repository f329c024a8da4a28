/*
 * Checks the file browser, quick-setting list and website entry screens by reading row labels from
 * their RecyclerViews and the intent each screen starts. Files are made under external storage
 * before the activity starts, so its first listing shows them. started() is the shared check that
 * a screen opened CreateShortcutActivity with a TYPE and a BITMAP extra that decodes.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixteren.shortcutmanagerpinshortcuts.activity.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileSettingWebsiteTest {
    /**
     * Resolves a path under external storage, which the file list shows as its internal root.
     */
    static File f(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Idles after setup so work posted during start-up has run before rows are read.
     */
    static <T extends Activity> T start(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static ViewGroup rows(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Reads each visible row's label in on-screen order. Idling first lets a pending reload bind
     * its rows.
     */
    static List<String> names(FileListActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        ViewGroup r = rows(a, R.id.recycler);
        for (int i = 0; i < r.getChildCount(); i++) out.add(((TextView) r.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
        return out;
    }

    /**
     * Clicks the row at its label's index. An unknown name gives index -1, so getChildAt returns
     * null and the click throws.
     */
    static void tapRow(FileListActivity a, String name) {
        rows(a, R.id.recycler).getChildAt(names(a).indexOf(name)).performClick();
    }

    static Intent started(Activity a, String type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("TYPE"));
        byte[] b = i.getByteArrayExtra("BITMAP");
        assertNotNull(BitmapFactory.decodeByteArray(b, 0, b.length));
        return i;
    }

    @Test
    public void folderListSortedHidesHiddenDescendsAndBackClimbsThenCloses() throws Exception {
        // The expected order shows the listing rules: ".hidden" is left out, and names sort
        // ignoring case. That gives a.txt, b_dir, C.pdf, with folders mixed among files rather
        // than placed first.
        f("b_dir/sub").mkdirs();
        f("b_dir/in.txt").createNewFile();
        f("C.pdf").createNewFile();
        f("a.txt").createNewFile();
        f(".hidden").createNewFile();
        FileListActivity a = start(FileListActivity.class);
        assertEquals(List.of("a.txt", "b_dir", "C.pdf"), names(a));
        tapRow(a, "b_dir");
        tapRow(a, "sub");
        // The path view holds the absolute path of the current folder.
        assertEquals(f("b_dir/sub").getAbsolutePath(), ((TextView) a.findViewById(R.id.path)).getText().toString());
        // Each back press climbs one level. At the root, back closes the activity instead.
        a.findViewById(R.id.img_back).performClick();
        assertEquals(List.of("in.txt", "sub"), names(a));
        a.findViewById(R.id.img_back).performClick();
        assertEquals(List.of("a.txt", "b_dir", "C.pdf"), names(a));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileTapSendsFileShortcut() throws Exception {
        f("doc.pdf").createNewFile();
        FileListActivity a = start(FileListActivity.class);
        tapRow(a, "doc.pdf");
        Intent i = started(a, "file");
        assertEquals("doc.pdf", i.getStringExtra("NAME"));
        assertEquals(f("doc.pdf").getAbsolutePath(), i.getStringExtra("VALUE"));
    }

    @Test
    public void pathMenuSwitchesStorageOrToastsWithoutRemovable() throws Exception {
        // A sibling of the storage root, used as the removable root once externalRoot is set by
        // hand below.
        File sd = f("../sdcard1");
        new File(sd, "x").mkdirs();
        f("d/e").mkdirs();
        FileListActivity a = start(FileListActivity.class);
        tapRow(a, "d");
        PopupMenu.OnMenuItemClickListener l = menu(a);
        // While browsing internal storage, the item for internal storage is hidden.
        assertFalse(menuItem(R.id.go_internal).isVisible());
        // With no removable storage yet, the toast shows and the listing of "d" (just "e") stays.
        l.onMenuItemClick(menuItem(R.id.go_external));
        assertEquals("No external storage found", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("e"), names(a));
        // Setting externalRoot directly makes the next external choice list sd and mark the
        // activity as external.
        a.storageHelper.externalRoot = sd;
        l.onMenuItemClick(menuItem(R.id.go_external));
        assertEquals(List.of("x"), names(a));
        assertTrue(a.isExternalStorage);
        // A new popup is opened from external storage before choosing internal. That returns to
        // the internal root at depth 0.
        menu(a).onMenuItemClick(menuItem(R.id.go_internal));
        assertEquals(List.of("d"), names(a));
        assertEquals(0, a.navigationDepth);
        assertFalse(a.isExternalStorage);
    }

    static PopupMenu.OnMenuItemClickListener menu(FileListActivity a) {
        a.findViewById(R.id.path).performClick();
        return shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener();
    }

    static android.view.MenuItem menuItem(int id) {
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickSettingTapSendsTitleActionAndIcon() {
        QuickSettingActivity a = start(QuickSettingActivity.class);
        // The three parallel arrays must line up, and there is one row per title.
        assertEquals(a.titles.length, a.values.length);
        assertEquals(a.titles.length, a.iconFileNames.length);
        ViewGroup r = rows(a, R.id.recycler_view_settings);
        assertEquals(a.titles.length, r.getChildCount());
        // Taps the second row's label through touch events; its title and action are Bluetooth's.
        RecyclerTaps.tap(a.findViewById(R.id.recycler_view_settings), r.getChildAt(1).findViewById(R.id.row_label));
        Intent i = started(a, "quick_setting");
        assertEquals("Bluetooth", i.getStringExtra("NAME"));
        assertEquals("android.settings.BLUETOOTH_SETTINGS", i.getStringExtra("VALUE"));
        byte[] b = i.getByteArrayExtra("BITMAP");
        // The sent icon's centre pixel must match its icon file's colour; native graphics mode
        // gives real pixel values.
        assertEquals(0xFF3949AB, BitmapFactory.decodeByteArray(b, 0, b.length).getPixel(24, 24));
    }

    @Test
    public void websiteOkSendsUrlAndEmptyFieldOnlyToasts() {
        // Pressing OK with an empty field only shows a toast and starts nothing. Once a URL is
        // typed, it is sent as the VALUE of a website shortcut.
        WebsiteActivity a = start(WebsiteActivity.class);
        a.findViewById(R.id.bt_ok).performClick();
        assertEquals("Please enter url.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.edit_text)).setText("https://example.org");
        a.findViewById(R.id.bt_ok).performClick();
        assertEquals("https://example.org", started(a, "website").getStringExtra("VALUE"));
    }
}
