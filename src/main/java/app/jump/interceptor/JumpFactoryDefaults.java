/*
 * Static fallback bodies for IJumpFactory methods; each takes the factory as its first argument
 * and ignores every argument. Both deprecated process methods return false, priority returns 0,
 * and before and after do nothing.
 */
package app.jump.interceptor;

import android.content.Context;

import com.selmetix.init.jump.interceptor.IJumpFactory;

public final class JumpFactoryDefaults {
    @Deprecated
    public static boolean $default$processWithFucId(IJumpFactory _this, Context context, String function, String from, JumpPlaceholder placeholder) {
        return false;
    }

    @Deprecated
    public static boolean $default$processWithPath(IJumpFactory _this, Context context, String data, String from, JumpPlaceholder placeholder) {
        return false;
    }

    public static int $default$priority(IJumpFactory _this) {
        return 0;
    }

    public static void $default$before(IJumpFactory _this, String from, JumpPlaceholder placeholder) {
    }

    public static void $default$after(IJumpFactory _this, String from, JumpPlaceholder placeholder) {
    }
}
