/*
 * Gives default page answers: every page reports disabled and a start time of zero.
 */
package app.launch;

public final class PageDefaults {
    public static boolean isEnabled(PageInfo pageInfo) {
        return false;
    }

    public static long getStartTime(PageInfo pageInfo) {
        return 0;
    }
}
