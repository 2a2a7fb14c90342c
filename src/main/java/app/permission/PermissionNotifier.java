package app.permission;

/**
 * Static helpers that take a PermissionCallback; the class holds no state.
 */
public final class PermissionNotifier {

    public static void notifyPermissionDenied(final PermissionHelper.PermissionCallback callback, final String permission) {
    }

    public static void notifyPermissionGranted(final PermissionHelper.PermissionCallback callback) {
    }
}
