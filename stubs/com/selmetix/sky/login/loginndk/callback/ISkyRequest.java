// Stand-in for the native login library's transport callback (its JNA binding ships with the .so,
// which no registry serves): the library sends a Sky request through it and reads the reply body
// that the app writes back into dest (its length into destlen); 0 = answered, -1 = no reply.
package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;

public interface ISkyRequest extends Callback {
    int sendMessage(short appClass, int commandId, Pointer src, long srclen, Pointer dest,
            LongByReference destlen, int channel);
}
