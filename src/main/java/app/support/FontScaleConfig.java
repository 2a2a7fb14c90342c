package app.support;

public class FontScaleConfig {
    /**
     * -1 means not yet read; each value is loaded from preferences on first use.
     */
    public static float appFontScale = -1.0f;
    public static float appFontSize = -1.0f;
    public static int useDirectSizeAdjustment = -1;
}
