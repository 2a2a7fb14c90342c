package app.exit;

import com.blankj.utilcode.util.AppUtils;
import com.google.sf.Native;

public final class ExitAppTask implements Runnable {
    public static final ExitAppTask instance = new ExitAppTask();

    @Override // java.lang.Runnable
    public final void run() {
        // Reading the field loads the inspector class before the native call.
        EnvironmentInspector environmentInspector = EnvironmentInspector.INSTANCE;
        Native.r();
        // Reached only if Native.r() returns normally; if it throws, the app is not exited.
        AppUtils.exitApp();
    }
}
