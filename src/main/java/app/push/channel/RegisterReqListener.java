/*
 * Callback for the registration request sent by PushCommUtil. On success it re-reads the JSON
 * RegiTokenInfo record from default SharedPreferences, sets its response time to now, marks it
 * uploaded and writes it back. That response time is what later lets PushCommUtil skip a repeat
 * upload within its re-upload interval. On error it only writes debug logs, including the platform
 * of the request it was built with.
 */
package app.push.channel;

import static app.push.channel.PushCommUtil.KEY_PUSH_TOKEN_INFO;
import static h.m.s.util.CommonUtil2.parseJsonBean;
import static h.m.s.util.CommonUtil2.toJsonTyped;
import static wind.push.PushInit.writeDebugFileLog;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.common.util.AppHelper;
import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;
import push.obj.RegiTokenInfo;

public class RegisterReqListener extends BaseRequestObjectListener {

    public final PushRegisterReq request;

    public RegisterReqListener(PushRegisterReq req) {
        this.request = req;
    }

    @Override
    public void render(Object object) {
        //注册成功.. 更新状态
        PushRegisterResp rspData = (PushRegisterResp) object;
        writeDebugFileLog(" sendPushRegiInfoRequest ## render ##PushRegisterResp.");
        // The record is read again here rather than captured at send time, so if another upload
        // rewrote it in the meantime, that newer record gets the response time.
        String regInfo = PreferenceManager.getDefaultSharedPreferences(PushInit.getContext()).getString(KEY_PUSH_TOKEN_INFO, null);
        if(!TextUtils.isEmpty(regInfo)) {
            RegiTokenInfo model = parseJsonBean(regInfo, RegiTokenInfo.class);
            // A missing, unparsable or token-less record is left as it is.
            if(null != model && !TextUtils.isEmpty(model.getRegiID())) {
                model.setRespTime(System.currentTimeMillis());
                model.setUploaded(true);
                String jsonText = toJsonTyped(model);
                writeDebugFileLog(" @@@ register token info update resp time. ");
                AppHelper.savePreferenceString(KEY_PUSH_TOKEN_INFO, jsonText);
            }
        }

        writeDebugFileLog(" sendPushRegiInfoRequest # success # platform - " + request.Platform);
    }

    @Override
    public void onError(Error error, Token token, BaseHandle baseHandle, Object code) {
        //注册失败, 上报日志.
        writeDebugFileLog(" sendPushRegiInfoRequest # " + "error - " + "platform = " + request.Platform
                + ", error = " + error.toString() + "\n " + "################### try http report ####################"
        );
        try {
            writeDebugFileLog(" PushCommUtil.doHttpReportRegInfo() mobWftWebUrl is empty. report error @.@");
        } catch (Exception ex) {
            String msg = "";
            try {
                // Collects the exception's stack trace and that of each nested cause into one
                // string for the log.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.close();
                msg = sw.toString();
            } catch (Exception e) {
                e.toString();
                msg = "";
            }
            writeDebugFileLog(" PushCommUtil.doHttpReportRegInfo() Exception #### " + msg);
        }
    }
}
