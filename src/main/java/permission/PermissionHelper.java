package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; onPermissionGranted() once all are granted, else
 * onPermissionDenied() with those refused. A headless fragment receives the system's answer.
 */
public class PermissionHelper {

    public static final String TAG = "PermissionHelper";

    public Activity activity;
    /** Shown as a toast before the system asks, when not null. */
    public String rationale;
    public String[] permissions;
    public PermissionListener listener;

    public PermissionHelper(Activity activity, String rationale) {
        this.activity = activity;
        this.rationale = rationale;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (rationale != null) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.requested = missing;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Receives the system's answer, reports it and removes itself.
     */
    public static class RequestFragment extends Fragment {
        public PermissionListener listener;
        public List<String> requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled request has empty arrays: everything asked for counts as refused.
            List<String> denied = new ArrayList<>(requested);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
