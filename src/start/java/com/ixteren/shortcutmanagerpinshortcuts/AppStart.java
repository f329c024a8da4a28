/*
 * main hands the Launch test to JUnitCore, prints each failure's trace and exits with 0 on success
 * and 1 otherwise. Inside the test the main looper is advanced by hand. Polling idles it every 50
 * ms until the registration response has been logged. idleFor then moves its clock past the splash
 * delay so the queued start runs.
 */
package com.ixteren.shortcutmanagerpinshortcuts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixteren.shortcutmanagerpinshortcuts.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import registration.RegistrationServer;

/**
 * The app's start on its host, Robolectric: launches the manifest's launcher activity with its
 * registration pointed at the registration server stand-in, lets the 5-second splash run out,
 * opens the screen that the splash started and prints what happened.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The host's own threads (Robolectric's looper threads) would keep the run alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            RegistrationServer server = new RegistrationServer();
            server.start();
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(SplashActivity.class), launcher);
            SplashActivity splash = controller.get();
            // baseUrl is set after construction but before setup, so creation already sees the
            // local server's address.
            splash.baseUrl = server.baseUrl();
            System.out.println("Launching " + launcher.getComponent().flattenToShortString()
                    + ", registration to " + splash.baseUrl);
            controller.setup();
            // The loop stops as soon as a GcmRegister log appears, or after ten seconds. On
            // timeout it carries on and prints no app log.
            long deadline = System.currentTimeMillis() + 10000;
            while (ShadowLog.getLogsForTag("GcmRegister").isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                // Idling on each pass lets Volley's response, delivered on the main thread, reach
                // the listener that logs it.
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GcmRegister")) {
                System.out.println("App log: " + item.msg);
            }
            // Advancing five seconds runs the splash's delayed work, which starts the next
            // activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Robolectric only records the started intent, so the screen is built here from the
            // intent's component class.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("After 5 s the splash " + (splash.isFinishing() ? "closed" : "stayed")
                    + "; screen reached: " + screen.getClass().getSimpleName());
        }
    }
}
