package utils;

/**
 * State shared between screens.
 */
public class AppState {
    /** True: ApplicationListActivity lists an app's activities instead of making an app shortcut. */
    public static boolean showActivities;
}
