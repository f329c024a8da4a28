package shortcuts;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

/**
 * Asks the launcher, through the platform's ShortcutManager, to pin a shortcut.
 */
public class PinShortcutHelper {

    public static boolean isRequestPinShortcutSupported(Context context) {
        return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
    }

    /** The callback is sent once the launcher has pinned the shortcut. */
    public static boolean requestPinShortcut(Context context, PinShortcutInfo info, IntentSender callback) {
        ShortcutInfo shortcut = new ShortcutInfo.Builder(info.context, info.id)
                .setIntents(info.intents)
                .setShortLabel(info.label)
                .setIcon(info.icon.toIcon(info.context))
                .build();
        return context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, callback);
    }
}
