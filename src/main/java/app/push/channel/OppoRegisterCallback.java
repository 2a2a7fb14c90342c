/*
 * Handles the OPPO push registration result. Only onRegister does anything; the other callbacks
 * have empty bodies. On response code 0 it saves the registration ID as the private push channel.
 * It then either passes a built request to the report action from PushInit or uploads the ID
 * itself through PushCommUtil. Any other code is only logged, and exceptions during reporting are
 * printed instead of propagating.
 */
package app.push.channel;

import static app.push.channel.PushCommUtil.OPPO_PUSH_PLATFORM;
import static app.push.channel.PushHelper.reportTokenInfo;
import static app.push.channel.PushHelper.textOrNull;
import static wind.push.PushInit.writeDebugFileLog;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import app.context.Marker;
import wind.deposit.FundApplication;

public class OppoRegisterCallback implements ICallBackResultService {

    /**
     * Captured at construction and used only on the direct upload path.
     */
    public final Context context;

    public OppoRegisterCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onRegister(int responseCode, String registerID, String appPackage, String callBackParameter) {
        writeDebugFileLog(" ### OPPO ### wind.push register response, code = " + responseCode);
        // 0 is the only code treated as success. registerID is not checked here, so on the direct
        // path an empty ID reaches uploadPushRegisterInfo, which lets it through only when
        // notifications are off.
        if(0 == responseCode) {
            //do upload.
            Context context = this.context;
            try {
                writeDebugFileLog(" ### OppoPushUtil ### onNewToken = " + textOrNull(registerID));
                // The channel is saved before reporting, so it is kept even if the report step
                // then throws.
                reportTokenInfo(OPPO_PUSH_PLATFORM, registerID);
                // A registered report action takes over sending. The cast requires it to be a
                // FundApplication.PushReporter.
                Marker report = PushInit.getPushReportAction();
                if(null != report) {
                    writeDebugFileLog(" ### OppoPushUtil ### wind.push report action callback.");
                    PushRegisterReq request = PushCommUtil.buildRegiReq(OPPO_PUSH_PLATFORM, registerID);
                    ((FundApplication.PushReporter) report).reportToken(OPPO_PUSH_PLATFORM, registerID, request);
                } else {
                    writeDebugFileLog(" ### OppoPushUtil ### wind.push register by sky .");
                    PushCommUtil.uploadPushRegisterInfo(context, OPPO_PUSH_PLATFORM, registerID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            writeDebugFileLog(" ###OPPO wind.push register failed.");
        }
    }

    @Override
    public void onUnRegister(int responseCode, String callBackParameter, String extra) {
        //unused.
    }

    @Override
    public void onError(int errorCode, String errorMessage, String callBackParameter, String extra) {
        //unused.
    }

    @Override
    public void onGetPushStatus(int responseCode, int pushStatus) {
        //unused.
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        //unused.
    }

    @Override
    public void onSetPushTime(int responseCode, String str2) {
        //unused.
    }

}
