// Stand-in for the OPPO (HeyTap) push SDK's pass-through message receiver (the SDK is not on a
// public registry).
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
