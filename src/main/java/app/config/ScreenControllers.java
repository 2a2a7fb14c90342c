/*
 * Static helpers that take a ScreenController; getScreenInfo yields null for any argument.
 */
package app.config;

public final class ScreenControllers {

    public static ScreenDetails getScreenInfo(ScreenController screenController) {
        return null;
    }

    public static void resetScreen(ScreenController screenController) {
    }
}
