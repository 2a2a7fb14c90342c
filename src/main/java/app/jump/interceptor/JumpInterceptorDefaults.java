/*
 * Static fallbacks for the two IJumpInterceptor jump methods; each ignores the interceptor,
 * context, data, source and placeholder and returns false.
 */
package app.jump.interceptor;

import android.content.Context;

import com.selmetix.init.jump.interceptor.IJumpInterceptor;

public final class JumpInterceptorDefaults {
    public static boolean $default$jumpWithFunction(IJumpInterceptor _this, Context context, String data, String from, JumpPlaceholder placeholder) {
        return false;
    }

    public static boolean $default$jumpWithPath(IJumpInterceptor _this, Context context, String data, String from, JumpPlaceholder placeholder) {
        return false;
    }

}
