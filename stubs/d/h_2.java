/*
 * Stand-in for the AppCompat activity base class (obfuscated as d.h_2), which no reachable
 * registry serves. Field f stands for the back-press dispatcher: f.a() runs the platform's own
 * back action, which closes the screen.
 */
package d;

import android.app.Activity;

public class h_2 extends Activity {

    public final BackDispatcher f = new BackDispatcher();

    public class BackDispatcher {
        public void a() {
            h_2.super.onBackPressed();
        }
    }
}
