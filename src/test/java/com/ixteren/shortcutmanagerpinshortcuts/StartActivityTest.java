/*
 * Robolectric tests that drive StartActivity's buttons, its back-press dialog and, on a
 * vivo-branded build, its startup dialog, checking the intents each one starts and the toasts
 * shown offline or when no app can take a link. Small helpers build a fully set-up activity, pop
 * the next started intent as a class name or data string, and clear the active network so the app
 * sees no connection. Each test builds its own activity and reads started intents and toasts in
 * the order its clicks produce them.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixteren.shortcutmanagerpinshortcuts.activity.SelectOptionActivity;
import com.ixteren.shortcutmanagerpinshortcuts.activity.StartActivity;
import com.ixteren.shortcutmanagerpinshortcuts.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The five rating faces in order; the face at index n-1 is the nth face, which the face test
     * taps and checks.
     */
    private static final int[] FACES = {R.id.smile_1, R.id.smile_2, R.id.smile_3, R.id.smile_4, R.id.smile_5};

    private static StartActivity start() {
        // setup() runs create, start and resume, so click listeners and any startup dialog exist
        // before a test touches them.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static String next(StartActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Each call pops one intent from the queue. It gives the class name for an explicit
        // intent, the data string for an implicit one such as a market link, and null when nothing
        // was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    private static void offline(StartActivity a) {
        // Null active network info is what makes the app's connectivity check report no
        // connection.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void shareStreamsTheWrittenImageThroughTheAppProvider() throws Exception {
        // Read permission is granted first so that tapping share writes and sends the image
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        StartActivity a = start();
        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream URI lives in the intent wrapped inside the chooser, not on the chooser
        // itself.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + a.getPackageName() + ".provider/", uri.toString().replaceAll("[^/]*/image.png$", ""));
        byte[] written = Files.readAllBytes(new File(a.getExternalCacheDir(), "image.png").toPath());
        assertTrue(written.length > 0);
        // Reading back through the content resolver shows the provider serves the same bytes that
        // were written to the external cache.
        assertArrayEquals(written, a.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void privacyOpensThePageOnlineAndToastsOffline() {
        StartActivity a = start();
        a.privacyButton.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        assertEquals("https://privacy-policy.example/", shadowOf(web.wv).getLastLoadedUrl());
        // With checkActivities(true), starting an intent that no activity matches throws, which
        // sends the app down its no-app toast path.
        shadowOf(web.getApplication()).checkActivities(true);
        // A true return means the client handled the market link itself rather than loading it in
        // the WebView.
        assertTrue(shadowOf(web.wv).getWebViewClient().shouldOverrideUrlLoading(web.wv, "market://details?id=none"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        offline(a);
        a.privacyButton.performClick();
        assertNull(next(a));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createRateAndMoreOpenTheirPages() {
        StartActivity a = start();
        a.createButton.performClick();
        assertEquals(SelectOptionActivity.class.getName(), next(a));
        a.rateButton.performClick();
        assertEquals("market://details?id=" + a.getPackageName(), next(a));
        a.moreButton.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", next(a));
        offline(a);
        a.moreButton.performClick();
        assertNull(next(a));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // From here on, the market intent from rate has no handler, so the app shows its fallback
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.rateButton.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vivoAllowWithTheBoxTickedStoresTheChoice() {
        String brand = Build.BRAND;
        // Build.BRAND is a static final field, so it is swapped by reflection. The finally block
        // puts the real brand back so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        try {
            StartActivity a = start();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            ((CheckBox) d.findViewById(R.id.skip)).setChecked(true);
            d.findViewById(R.id.tvallow).performClick();
            assertEquals("checked", a.getSharedPreferences("auto", 0).getString("skipMessage", null));
            // Tapping allow also starts the activity named by launcherActivity.
            assertEquals(a.launcherActivity, next(a));
            assertFalse(d.isShowing());
            start();
            // After the choice is stored, a second launch opens no new dialog, so the latest
            // dialog is still the dismissed one.
            assertSame(d, ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    @Test
    public void facesLightUpToTheTappedOneAndThreeUpOpenTheStore() {
        StartActivity a = start();
        // Back press shows the rating dialog rather than finishing the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        // Pass n=0 checks the state before any tap. Each later pass taps face n and expects faces
        // 1..n enabled and the rest disabled. For example, at n=2 faces 1 and 2 are enabled, 3 to
        // 5 are disabled and no intent starts; from n=3 the store opens.
        for (int n = 0; n <= 5; n++) {
            if (n > 0) d.findViewById(FACES[n - 1]).performClick();
            for (int i = 1; i <= 5; i++) {
                ImageView face = d.findViewById(FACES[i - 1]);
                assertEquals(i <= n ? R.drawable.enable : R.drawable.disable, shadowOf(face.getDrawable()).getCreatedFromResId());
            }
            assertEquals(n >= 3 ? "market://details?id=" + a.getPackageName() : null, next(a));
        }
    }

    @Test
    public void closeDismissesTheDialogAndExitFinishes() {
        StartActivity a = start();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        a.onBackPressed();
        // The second back press builds a fresh dialog, so it is fetched again instead of reusing
        // d.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(a.isFinishing());
    }
}
