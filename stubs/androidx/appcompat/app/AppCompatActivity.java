/*
 * Stand-in for AndroidX's AppCompatActivity, of which the app uses the activity base and its back
 * action alone. AppCompat is served only as an AAR that pulls in some twenty others (activity,
 * fragment, lifecycle, savedstate and more) and wants an AppCompat theme; its current resources
 * also need android:lStar (API 31), newer than the framework Debian's aapt builds against.
 * getOnBackPressedDispatcher().onBackPressed() runs the platform's own back action, which closes
 * the screen.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public class OnBackPressedDispatcher {
        public void onBackPressed() {
            AppCompatActivity.super.onBackPressed();
        }
    }
}
