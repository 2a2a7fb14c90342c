// Stand-in for the native login library's log callback (its JNA binding ships with the .so,
// which no registry serves): the library hands each log line to the app through it.
package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;

public interface ILogCallback extends Callback {
    /** One log line at the given level; the return value is the library's status (0 = kept). */
    int log(int level, String message);
}
