package app.crash.handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: CrashHandler posts LooperRunnable to re-enter Looper.loop() on the main looper so a
 * crash there is reported instead of ending the app. Under Robolectric the test drives the main
 * looper and that nested loop never returns, so in tests the runnable does nothing.
 */
@Implements(LooperRunnable.class)
public class ShadowLooperRunnable {
    @Implementation
    public void run() {
    }
}
