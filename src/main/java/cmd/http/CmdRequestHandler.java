/*
 * Adapts a command's outcome to a CmdCallback typed on the expected result class. Failures report
 * 9999 as the next step, with no data. Successes parse the message body into responseType only
 * when the result code is E0000. Otherwise they pass null data along with the server's code,
 * message and next step. With a null listener, onFailure still logs, while onSuccess returns
 * before logging.
 */
package cmd.http;

import com.selmetix.log.log1.LogHelper;

import cmd.callback.CmdCallback;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.net.model.CmdResponseModel;

import wind.logging.LogHelper2;

public class CmdRequestHandler<T> {
    public CmdCallback<T> listener;
    public Class<T> responseType;

    public CmdRequestHandler(CmdCallback<T> listener, Class<T> responseType) {
        this.listener = listener;
        this.responseType = responseType;
    }

    public void onFailure(String errorCode, String message) {
        LogHelper2.logTagged("Log","CmdRequestLog","Request failed, errorCode is："+errorCode + " message is: "+ message);
        if (listener != null) {
            listener.onResult(errorCode, message, 9999, null);
        }
    }

    public void onSuccess(CmdResponseModel content) {
        if (listener == null) {
            return;
        }
        Object result = null;
        if ("E0000".equals(content.getResultCode())) {
            result = JsonUtils.parseObject(content.getMessageBody(), responseType);
        }
        LogHelper.print("CmdResponseHandler", "onSuccess code:"+content.getResultCode()+" msg:"+content.getMessage()+" data:"+result);
        // The cast is unchecked. result is either null or whatever parseObject produced for
        // responseType.
        listener.onResult(content.getResultCode(), content.getMessage(),content.getNextStep(), (T) result);
    }
}
