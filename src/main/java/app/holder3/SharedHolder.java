/*
 * Holds one public static SharedHolder instance, which starts as null and can be set by any
 * caller.
 */
package app.holder3;

public class SharedHolder {
    public static SharedHolder instance;
}
