/*
 * Stand-in for the switch of the native hook-safety library that DefenderWrapper's native methods
 * belong to (JNI; no registry serves it and no binary ships with this build). Loading the class is
 * where the library would be loaded; with none present the switch is off, so DefenderWrapper makes
 * no native call.
 */
package lib.core.safe;

public class SafeSwitch {
    public static final SafeSwitch instance = new SafeSwitch();
    public static boolean enabled = false;
}
