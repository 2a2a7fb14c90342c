/*
 * Stand-in for the app's native key library (JNI, no registry serves it): the encrypted database's
 * key. No native library is loaded, so no key is handed out.
 */
package cn.com.wind.wkey;

public class WKeyResNative {
    public static String getDatabaseKey() {
        return "";
    }
}
