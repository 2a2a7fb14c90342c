/*
 * Declares an empty public class with no fields or methods.
 */
package app.splash.ad.util;

public class HomeAdHolder {
}
