package permission;

import java.util.List;

/**
 * Hears the answer to a PermissionHelper request.
 */
public interface PermissionListener {
    void onPermissionGranted();

    /** list: the permissions that were refused. */
    void onPermissionDenied(List<String> list);
}
