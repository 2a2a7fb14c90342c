/*
 * Runs on the UI thread to turn a numeric transport error into a failure on CmdRequestHandler. The
 * error code string comes from SkyErrorUtils.parseCode, and the message is chosen from the numeric
 * code. Exceptions thrown while reporting, including ones from the handler, are caught and logged,
 * not rethrown.
 */
package cmd.http;

import android.util.Log;

import com.selmetix.log.log1.LogHelper;

import java.util.Objects;

import wind.deposit.bussiness.assets.bo.constants.SkyErrorUtils;

import wind.logging.LogHelper2;

public final class ErrorRunnable implements Runnable {
    public final CmdHttpClient owner;
    public final int code;
    public final CmdRequestHandler callback;

    public ErrorRunnable(CmdHttpClient owner, int code, CmdRequestHandler callback) {
        this.owner = owner;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CmdHttpClient client = owner;
        int code = this.code;
        CmdRequestHandler callback = this.callback;
        Objects.requireNonNull(client);
        try {
            LogHelper.print("CmdHttpClient", "execute response code = " + code);
            String errorCode = SkyErrorUtils.parseCode(code);
            String error = "未知错误";
            // Codes -1 to -4 each have their own message; any other code keeps the unknown-error
            // default. Example: -2 gives the parse-error text, and 500 gives the default.
            if (code == -1) {
                error = "连接服务出错";
            } else if (code == -2) {
                error = "解析出错";
            } else if (code == -3) {
                error = "数据格式错误";
            } else if (code == -4) {
                error = "网络异常";
            }
            callback.onFailure(errorCode, error);
        } catch (Exception e) {
            LogHelper2.logTagged("Log", "HttpRequest", Log.getStackTraceString(e));
        }
    }
}
