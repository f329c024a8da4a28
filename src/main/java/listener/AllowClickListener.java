package listener;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ixteren.shortcutmanagerpinshortcuts.activity.StartActivity;

/**
 * "Allow" of the launcher-permission dialog: remembers the skip choice when the box is ticked,
 * opens the launcher's permission screen and closes the dialog.
 */
public class AllowClickListener implements View.OnClickListener {
    public StartActivity activity;
    public Dialog dialog;
    /** The skip choice stored when the dialog was made. */
    public String check;
    public CheckBox checkBox;

    public AllowClickListener(StartActivity activity, Dialog dialog, String check, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.check = check;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            activity.getSharedPreferences("auto", Context.MODE_PRIVATE).edit()
                    .putString("skipMessage", "checked").apply();
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.launcherPackage, activity.launcherActivity));
            activity.startActivity(intent);
        } catch (Exception e) {
            // The launcher has no such screen: nothing to open.
        }
        dialog.dismiss();
    }
}
