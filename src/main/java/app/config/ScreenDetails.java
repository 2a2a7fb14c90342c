/*
 * Read-only description of the device and its display, such as locale, SDK level and supported
 * widths, exposed through getters.
 */
package app.config;

public interface ScreenDetails {
    short getDensityCode();
    String getDeviceModel();
    String getDisplayName();
    String getLocale();
    String getManufacturer();
    int getSdkVersion();
    int[] getSupportedWidths();
    boolean isTablet();
}
