/*
 * Stand-in for AndroidX's AppCompatActivity. The registry serves AppCompat only as an AAR beside
 * some twenty others, and its resources need a newer framework than the one Debian's aapt builds
 * against (android:lStar, API 31). getOnBackPressedDispatcher().onBackPressed() runs the
 * platform's own back action, which closes the screen.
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
