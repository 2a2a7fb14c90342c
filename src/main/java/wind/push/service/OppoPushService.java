/*
 * Handles data messages from the standard HeyTap callback service. The base handling runs first,
 * then the message goes to the debug log as JSON, or "empty." when it is null.
 */
package wind.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import h.m.s.util.CommonUtil2;

import wind.push.PushInit;

/**
 * oppo推送服务
 */
public class OppoPushService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        PushInit.writeDebugFileLog(" ###OPPO OppoPushService.processMessage, DataMessage = "
                +(dataMessage == null ? "empty." : CommonUtil2.toJsonTyped(dataMessage)));
    }
}
