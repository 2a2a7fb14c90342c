package app.site;

/**
 * Receives whether a permission request was granted.
 */
public interface PermissionCallback {
    /**
     * true from the confirm button, false from cancel.
     */
    void permissionOK(boolean isOk);
}
