package files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The storage roots that the path menu switches between: the internal storage and, if the device
 * has one, the removable storage (null otherwise).
 */
public class FileManager {

    public File internalRoot;
    public File externalRoot;

    public FileManager(Context context) {
        internalRoot = Environment.getExternalStorageDirectory();
        // The app's files folder on each storage; any after the first lie on removable storage,
        // e.g. "/storage/1A2B-3C4D/Android/data/<package>/files" has the root "/storage/1A2B-3C4D".
        File[] appDirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String path = appDirs[i].getAbsolutePath();
                externalRoot = new File(path.substring(0, path.indexOf("/Android/data/")));
                break;
            }
        }
    }
}
