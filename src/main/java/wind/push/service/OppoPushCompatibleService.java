/*
 * Handles pass-through data messages from the HeyTap compatible callback service. It runs the base
 * handling first, then writes the message to the debug log as JSON, or "empty." when the message
 * is null.
 */
package wind.push.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import h.m.s.util.CommonUtil2;

import wind.push.PushInit;

/**
 * OPPO推送兼容服务
 */
public class OppoPushCompatibleService extends CompatibleDataMessageCallbackService {

    /**
     * 处理透传下来的消息
     */
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        PushInit.writeDebugFileLog(" ###OPPO OppoPushCompatibleService.processMessage, DataMessage = "
                +(dataMessage == null ? "empty." : CommonUtil2.toJsonTyped(dataMessage)));
    }
}
