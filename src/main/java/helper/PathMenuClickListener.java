/*
 * Turns a path-menu choice into a new listing on the activity. Each handled item resets the
 * activity's navigation depth and storage flag, then asks it to load the chosen root's absolute
 * path. Any other item id returns false and is left unhandled.
 */
package helper;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ixteren.shortcutmanagerpinshortcuts.R;
import com.ixteren.shortcutmanagerpinshortcuts.activity.FileListActivity;

import java.io.File;

/**
 * Handles the file list's path menu: lists the root of the chosen storage at depth 0. Without a
 * removable storage, going external only shows a toast.
 */
public class PathMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public FileListActivity activity;

    public PathMenuClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.go_internal) {
            open(activity.storageHelper.internalRoot, false);
            return true;
        }
        if (item.getItemId() == R.id.go_external) {
            // externalRoot is null when no removable storage was found. Only the toast is shown
            // then, and the current listing stays as it was.
            if (activity.storageHelper.externalRoot == null) {
                Toast.makeText(activity, "No external storage found", Toast.LENGTH_SHORT).show();
            } else {
                open(activity.storageHelper.externalRoot, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Depth goes back to 0 because the new listing starts at a storage root, however deep the old
     * one had gone.
     */
    private void open(File root, boolean external) {
        activity.navigationDepth = 0;
        activity.isExternalStorage = external;
        activity.loadDirectory(root.getAbsolutePath());
    }
}
