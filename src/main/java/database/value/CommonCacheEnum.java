/*
 * Holds string keys for cached values, F5_SPEED and SERVERLIST, plus a lazily created shared
 * instance.
 */
package database.value;

public class CommonCacheEnum {

    public static CommonCacheEnum commonCacheEnum;

    public static CommonCacheEnum getInstance() {
        if (null == commonCacheEnum) {
            commonCacheEnum = new CommonCacheEnum();
        }

        return commonCacheEnum;
    }

    public static final String F5_SPEED="F5_SPEED";
    public static final String SERVERLIST="SERVERLIST";//服务器列表


}
