package permission;

/**
 * The possible results of a permission check.
 */
public enum Permissions {
    GRANTED,
    DENIED,
    /**
     * Used for names missing from Manifest.permission; PermissionRequest2 never treats it as a
     * denial.
     */
    NOT_FOUND;
}
