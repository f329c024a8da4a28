package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the "test_action" broadcast that the launcher sends once the shortcut is pinned, and
 * tells the user. Each pin request registers its own receiver, so it unregisters after its answer.
 */
public class ShortcutResultReceiver extends BroadcastReceiver {

    public Activity activity;

    public ShortcutResultReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        Toast.makeText(activity, "Shortcut created", Toast.LENGTH_SHORT).show();
    }
}
