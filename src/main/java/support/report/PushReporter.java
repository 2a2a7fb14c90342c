package support.report;

import android.content.Context;

import app.push.channel.PushCommUtil;
import wind.push.PushInit;

/**
 * The push receivers' reporting: log lines go to the push debug log, a token goes to the push
 * registration upload.
 */
public class PushReporter {

    public static void log(String contents) {
        PushInit.writeDebugFileLog(contents);
    }

    public static void uploadToken(Context context, short platform, String token, String channelId) {
        PushCommUtil.uploadPushRegisterInfo(context, platform, token);
    }
}
