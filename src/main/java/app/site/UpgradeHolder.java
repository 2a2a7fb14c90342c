/*
 * Holds a static UpgradeHolder reference that stays null until some code assigns it.
 */
package app.site;

public class UpgradeHolder {
    public static UpgradeHolder instance;
}
