/*
 * Tests the splash screen's registration post against a local RegistrationServer that is started
 * and stopped around each test. launch sets baseUrl before setup so creation posts to the given
 * address. Results are read from the GcmRegister log lines, the server's received forms and the
 * activity's request queue.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.ixteren.shortcutmanagerpinshortcuts.activity.SplashActivity;
import com.ixteren.shortcutmanagerpinshortcuts.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import registration.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final RegistrationServer server = new RegistrationServer();

    @Before
    public void up() throws Exception {
        server.start();
    }

    @After
    public void down() {
        server.stop();
    }

    private static SplashActivity launch(String baseUrl) {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        c.get().baseUrl = baseUrl;
        return c.setup().get();
    }

    /**
     * level is a Log priority such as Log.INFO or Log.ERROR, and part is matched as a substring of
     * the message.
     */
    private static boolean logged(int level, String part) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("GcmRegister")) {
            if (i.type == level && i.msg.contains(part)) return true;
        }
        return false;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper so Volley's
     * responses get delivered. It fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstLaunchPostsTheRegistrationOnceThenHandsOver() throws Exception {
        // A splash built without setup still carries its default https address, so launch's
        // override is what points it at the local server.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).get().baseUrl.startsWith("https://"));
        SplashActivity a = launch(server.baseUrl());
        await(() -> logged(Log.INFO, "{\"success\":1"));
        assertEquals(1, server.received.size());
        Map<String, String> f = server.received.get(0);
        assertEquals(a.getPackageName(), f.get("package_name"));
        assertEquals("1.0", f.get("app_version"));
        // After the success log the queue has emptied, and the splash has not moved on yet because
        // the hand-over waits for the 5-second delay.
        assertTrue(a.requestQueue.currentRequests.isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The first launch cleared is_first_time in the shared preferences. A second launch
        // therefore builds no request queue and posts nothing.
        SplashActivity second = launch(server.baseUrl());
        assertNull(second.requestQueue);
        assertEquals(1, server.received.size());
    }

    @Test
    public void unreachableOrRefusingServerReachesTheErrorListener() throws Exception {
        // Binding port 0 and then closing it yields a loopback port with nothing listening, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // A refused connection must log ConnectException, and a wrong path on the live server must
        // log code 404. Neither case adds to the server's received forms.
        String[][] cases = {{"http://127.0.0.1:" + closed.getLocalPort() + "/ws/service/", "ConnectException"},
                {server.baseUrl() + "none/", "code 404"}};
        for (String[] c : cases) {
            SplashActivity a = launch(c[0]);
            await(() -> logged(Log.ERROR, c[1]));
            assertTrue(a.requestQueue.currentRequests.isEmpty());
            // Sets the first-launch flag again so the next case also posts.
            SplashActivity.preferences.edit().putBoolean("is_first_time", true).commit();
        }
        assertTrue(server.received.isEmpty());
    }
}
