/*
 * A Kotlin no-argument function that, when invoked, reports a denial to the stored PermissionUtils
 * full callback with two new empty lists, then returns null.
 */
package app.permission;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public class DeniedAction implements Function0 {
    public final PermissionUtils.FullCallback callback;

    public DeniedAction(PermissionUtils.FullCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        callback.onDenied(new ArrayList<String>(), new ArrayList<String>());
        return null;
    }
}
