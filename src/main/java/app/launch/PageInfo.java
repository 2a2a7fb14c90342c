/*
 * Declares what a page exposes: a tag, a numeric id, a timestamp, visibility and a refresh action.
 */
package app.launch;

public interface PageInfo {
    String getTag();
    int getPageId();
    long getTimestamp();
    void refresh();
    boolean isVisible();
}
