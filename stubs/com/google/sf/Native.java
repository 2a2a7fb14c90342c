// Stand-in for com.google.sf.Native, a native (JNI) library that is not in this build.
// r() is the native call the exit tasks make before they exit or spin; here it does nothing,
// so the tasks go on to exit the app or spin as their own code says.
package com.google.sf;

public final class Native {
    public static void r() {
    }
}
