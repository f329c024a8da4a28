package shortcuts;

import android.content.Context;
import android.content.Intent;

import androidx.core.graphics.drawable.IconCompat;

/**
 * The data of a shortcut to pin: its id, the intents it starts, its label and its icon.
 */
public class PinShortcutInfo {
    public Context context;
    public String id;
    public Intent[] intents;
    public String label;
    public IconCompat icon;
}
