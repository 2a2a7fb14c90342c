package app.permission;

/**
 * The default bodies of PermissionCallback.onCancel/onDenied that the JS bridge's permission tasks
 * call with themselves: they do nothing, so a cancelled or denied request ends there.
 */
public final class PermissionNotifier {

    public static void notifyPermissionDenied(final PermissionHelper.PermissionCallback callback, final String permission) {
    }

    public static void notifyPermissionGranted(final PermissionHelper.PermissionCallback callback) {
    }
}
