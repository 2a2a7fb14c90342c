package app.core;

import android.content.res.Resources;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

/**
 * The navigation bars' shared defaults: the back button's models (set by the first bar that gets
 * them), the web home button's models and the default bar width (the screen width); the screen
 * size and phone model that the base screens record when they are created.
 */
public class AppConfig {
    public static TextViewModel defaultBackText;
    public static ImageViewModel defaultBackImage;
    public static TextViewModel homeModel;
    public static ImageViewModel homeImage;
    public static int defaultBarWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenWidth;
    public static int screenHeight;
    public static String phoneModel;
}
