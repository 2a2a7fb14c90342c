/*
 * Static fallbacks for Initializer: setting the supported processes does nothing, and dependencies
 * come back empty.
 */
package app.ui.dialog;

import com.selmetix.init.iface.Initializer;
import com.selmetix.init.iface.ProcessSet;

import java.util.ArrayList;
import java.util.List;

public final class InitializerDefaults {
    public static void $default$setSupportProcesses(Initializer _this, ProcessSet processes) {
    }

    public static List $default$dependencies(Initializer _this) {
        // A new ArrayList is built on each call, so callers never share the returned list.
        return new ArrayList();
    }

}
