/*
 * Two fixed int tables of twelve and six values; final fixes only the array references, so their
 * elements stay writable.
 */
package app.login.agreement;

public final class ResourceIds {
    public static final int[] firstGroupIds = {2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969232, 2130969233, 2130969234, 2130969235, 2130969243, 2130969244, 2130969245};
    public static final int[] secondGroupIds = {2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242};
}
