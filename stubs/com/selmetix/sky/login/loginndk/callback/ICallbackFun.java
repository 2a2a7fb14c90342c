// Stand-in for the native login library's general callback type (its JNA binding ships with the
// .so, which no registry serves). The app only hands an instance over; no member is called.
package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;

public interface ICallbackFun extends Callback {
}
