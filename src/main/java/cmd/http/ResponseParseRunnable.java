/*
 * Runs on the UI thread to turn a raw response body into a success or failure on
 * CmdRequestHandler. An empty body fails with 306, and a body that does not parse as JSON fails
 * with 305. A result code other than E0000 fails with that code, or with 305 when it is null,
 * together with the server message or a default text. Only E0000 reaches onSuccess. Exceptions,
 * including ones from the handler, are caught and logged.
 */
package cmd.http;

import android.text.TextUtils;
import android.util.Log;

import com.selmetix.log.log1.LogHelper;

import h.m.s.util.CommonUtil2;

import wind.deposit.net.model.CmdResponseModel;

import wind.logging.LogHelper2;

public final class ResponseParseRunnable implements Runnable {
    public final String content;
    public final CmdRequestHandler callback;

    public ResponseParseRunnable(String content, CmdRequestHandler callback) {
        this.content = content;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String content = this.content;
        CmdRequestHandler callback = this.callback;
        try {
            if (TextUtils.isEmpty(content)) {
                callback.onFailure("306", null);
            } else {
                LogHelper.print("CmdHttpClient", "Response content is: " + content);

                CmdResponseModel model = CommonUtil2.parseJsonBean(content, CmdResponseModel.class);
                if (model == null) {
                    callback.onFailure("305", null);
                } else {
                    String resultCode = model.getResultCode();
                    if (!"E0000".equals(resultCode)) {
                        String msg = model.getMessage();
                        // A missing result code is reported as 305, the same code used for a body
                        // that failed to parse.
                        resultCode = resultCode == null ? "305" : resultCode;
                        if ("E00000001".equals(resultCode)) {
                            // E00000001 defaults to the anonymous-user text, and other codes
                            // default to the generic network text. A non-empty server message
                            // always takes precedence.
                            msg = TextUtils.isEmpty(msg) ? "匿名用户不允许请求" : msg;
                        }else if ("E0000".equals(resultCode)){
                            msg = TextUtils.isEmpty(msg) ? "成功" : msg;
                        }  else {
                            msg = TextUtils.isEmpty(msg) ? "网络异常，请稍后重试" : msg;
                        }
                        callback.onFailure(resultCode, msg);
                    } else {
                        callback.onSuccess(model);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper2.logTagged("Log", "HttpRequest", Log.getStackTraceString(e));
        }
    }
}
