package app.exit;

import com.google.sf.Native;

public final class LoopForeverTask implements Runnable {
    public static final LoopForeverTask instance = new LoopForeverTask();

    @Override // java.lang.Runnable
    public final void run() {
        // Reading the field loads the inspector class before the native call.
        EnvironmentInspector environmentInspector = EnvironmentInspector.INSTANCE;
        Native.r();
        // Never returns; the calling thread busy-waits here forever after the native call.
        while (true) {
        }
    }
}
