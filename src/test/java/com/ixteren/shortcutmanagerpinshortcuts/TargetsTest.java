/*
 * Robolectric tests for the shortcut target screens: the option chooser, the app and activity
 * lists and the contact list. Each list ends with an intent to CreateShortcutActivity that carries
 * TYPE, NAME, VALUE and BITMAP extras. install fakes packages in the shadow package manager.
 * appList installs three packages and opens ApplicationListActivity through the chooser, so the
 * list receives the intent the chooser built. rows and tap idle the main looper before reading or
 * clicking RecyclerView rows. answer completes the permission request that the contacts option
 * starts, granting or denying every permission.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.activity.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TargetsTest {
    /**
     * Prefix of the extras that the platform's permission-request intent uses for permission names
     * and grant results.
     */
    static final String X = "android.content.pm.extra.REQUEST_PERMISSIONS_";

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // Idling runs posted work, such as list loading and adapter updates, before the test reads
        // any views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Expects an explicit intent; an implicit one has no component and would throw here.
        return i == null ? null : i.getComponent().getClassName();
    }

    static void answer(Activity a, int result) {
        // requestPermissions starts a for-result intent. This line takes it, and the next line
        // also pops the plain started-intent queue so a later next() sees only what the app starts
        // after the answer.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        String[] names = req.intent.getStringArrayExtra(X + "NAMES");
        // A result of -1 means denied and 0 means granted, applied to every requested name.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Echoes the requested names back with their results in the shape of a real permission
        // answer, so the activity's result handling runs.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra(X + "NAMES", names)
                .putExtra(X + "RESULTS", results));
    }

    @Test
    public void optionsOpenTheirScreens() {
        SelectOptionActivity a = start(SelectOptionActivity.class, null);
        int[] ids = {R.id.lay_application, R.id.lay_quick_setting, R.id.lay_website};
        Class<?>[] screens = {ApplicationListActivity.class, QuickSettingActivity.class, WebsiteActivity.class};
        // The three options that need no permission are clicked in array order, and each must
        // start its matching screen.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        a.findViewById(R.id.lay_contacts).performClick();
        // Denied, so the contacts screen must not start.
        answer(a, -1);
        assertNull(next(a));
        a.findViewById(R.id.lay_contacts).performClick();
        answer(a, 0);
        assertEquals(AllContactActivity.class.getName(), next(a));
        // With storage already granted, the files option opens its screen directly, with no
        // request to answer.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.lay_files).performClick();
        assertEquals(FileListActivity.class.getName(), next(a));
        // Both options open ApplicationListActivity and differ only in the title, which depends on
        // the intent the chooser sent.
        assertEquals("Activities", appList(R.id.lay_activities).titleView.getText().toString());
        assertEquals("Select App", appList(R.id.lay_application).titleView.getText().toString());
    }

    // The first activity is the launcher one; a leading "-" marks one not exported.
    static void install(String pkg, String label, String... activities) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(pi);
        // Gives every package an 8x8 icon, so the app has an icon to encode into the BITMAP extra.
        spm.setApplicationIcon(pkg, new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        for (String name : activities) {
            // The "-" is stripped from the component name and clears exported. For example,
            // "-com.zeta.app.Hidden" becomes the component com.zeta.app.Hidden, not exported.
            spm.addActivityIfNotPresent(new ComponentName(pkg, name.replace("-", ""))).exported = !name.startsWith("-");
        }
        if (activities.length > 0) {
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only the first activity gets MAIN/LAUNCHER; a package given no activities gets no
            // launcher filter.
            spm.addIntentFilterForActivity(new ComponentName(pkg, activities[0]), f);
        }
    }

    static List<String> rows(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // Only attached children are read, so the result is the rows laid out on screen, in
        // display order.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
        }
        return out;
    }

    static void assertSent(Intent i, String type, String name, String value) {
        assertEquals(CreateShortcutActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Arrays.asList(type, name, value), Arrays.asList(i.getStringExtra("TYPE"), i.getStringExtra("NAME"), i.getStringExtra("VALUE")));
        assertNotNull(i.getByteArrayExtra("BITMAP"));
    }

    static Intent tap(Activity a, RecyclerView rv, int row) {
        // Idle first so the adapter has bound the row before it is tapped; the started intent is
        // popped from the queue and returned.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerTaps.tap(rv, rv.getChildAt(row));
        return shadowOf(a).getNextStartedActivity();
    }

    static ApplicationListActivity appList(int option) {
        // zeta has two exported activities and one hidden one, alpha has one activity, and Quiet
        // has none.
        install("com.zeta.app", "zeta", "com.zeta.app.Main", "-com.zeta.app.Hidden", "com.zeta.Share");
        install("com.alpha.app", "Alpha", "com.alpha.app.Main");
        install("com.quiet.app", "Quiet");
        // Running async tasks inline makes the app list load synchronously while the activity
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SelectOptionActivity o = start(SelectOptionActivity.class, null);
        o.findViewById(option).performClick();
        // Starting with the chooser's own intent carries whatever extras select the list's mode.
        return start(ApplicationListActivity.class, shadowOf(o).getNextStartedActivity());
    }

    @Test
    public void appListSearchAndTap() {
        ApplicationListActivity a = appList(R.id.lay_application);
        RecyclerView rv = a.findViewById(R.id.recycler_view_app);
        // Quiet, which has no activities, is missing; the app under test shows up as Shortcut
        // Manager.
        List<String> all = Arrays.asList("Alpha", "Shortcut Manager", "zeta");
        assertEquals(all, rows(rv));
        EditText search = a.findViewById(R.id.edit_text);
        // Upper-case "ZE" still matches "zeta", so the search ignores case.
        search.setText("ZE");
        assertEquals(Arrays.asList("zeta"), rows(rv));
        search.setText("");
        assertEquals(all, rows(rv));
        search.setText("zeta");
        // For an application, VALUE is the package name.
        assertSent(tap(a, rv, 0), "application", "zeta", "com.zeta.app");
        List<Runnable> load = new ArrayList<>();
        // Queuing the load instead of running it lets the search text be set before any apps are
        // loaded.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        ApplicationListActivity early = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
        ((EditText) early.findViewById(R.id.edit_text)).setText("ZE");
        // Running the queued load after typing shows the filter also applies to a list that
        // arrives later, not only when the text changes.
        load.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("zeta"), rows(early.findViewById(R.id.recycler_view_app)));
    }

    @Test
    public void activitiesModeListAndTap() {
        ApplicationListActivity l = appList(R.id.lay_activities);
        // Row 2 is zeta, the third entry in the sorted list.
        Intent sent = tap(l, l.findViewById(R.id.recycler_view_app), 2);
        assertEquals(AppActivititesListActivity.class.getName(), sent.getComponent().getClassName());
        AppActivititesListActivity a = start(AppActivititesListActivity.class, sent);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The non-exported Hidden activity is left out; only the two exported activities are
        // listed.
        assertEquals(Arrays.asList("com.zeta.app.Main", "com.zeta.Share"), rows(rv));
        Intent i = tap(a, rv, 1);
        assertSent(i, "activities", "com.zeta.Share", "com.zeta.app");
        // The activity row reuses the icon bytes passed in from the app list.
        assertArrayEquals(sent.getByteArrayExtra("BITMAP"), i.getByteArrayExtra("BITMAP"));
    }

    /**
     * Fake contacts provider with two phone rows. It returns them reversed unless the sort is
     * display name ascending, so a correct on-screen order proves the screen asked for that sort.
     */
    public static class Contacts extends ContentProvider {
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            boolean byName = (Phone.DISPLAY_NAME + " ASC").equals(sort);
            c.addRow(byName ? new Object[]{"Amy", "555-1"} : new Object[]{"Zed", "555-2"});
            c.addRow(byName ? new Object[]{"Zed", "555-2"} : new Object[]{"Amy", "555-1"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactListAndTap() {
        // Registering under the contacts authority routes the activity's Phone queries to the
        // fake.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AllContactActivity a = start(AllContactActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Each row shows the name and the number on two lines.
        assertEquals(Arrays.asList("Amy\n555-1", "Zed\n555-2"), rows(rv));
        // For a contact, TYPE is call and VALUE is the phone number.
        assertSent(tap(a, rv, 1), "call", "Zed", "555-2");
    }
}
