/*
 * Wraps a Callback2 for a session check and reads an Integer status from call. The code 100020
 * becomes an error on the wrapped callback. The code 100021 parks the callback in the processor's
 * tokenHolder and schedules SessionTimeoutTask on the UI thread 10 seconds later. Any other value
 * passes sessionKey to the callback. Both error overloads are forwarded to CallbackDispatcher with
 * this wrapper as the source.
 */
package app.sky2;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;

import app.common.Callback2;
import app.common.CallbackDispatcher;

public class SessionCallback implements Callback2 {
    public final SkyProcessor processor;
    public final Callback2 callback;
    public final String sessionKey;

    public SessionCallback(SkyProcessor processor, Callback2 callback1, String s) {
        this.processor = processor;

        this.callback = callback1;
        this.sessionKey = s;
    }


    @Override
    public void call(Object data) {
        // data must be an Integer: a null value throws when it is unboxed for the comparison
        // below, and any other type fails at the cast.
        Integer errorCode = (Integer) data;
        if(100020==errorCode){
            callback.error(100020,"其他设被备登录当前账号,当前设备被踢出登录");
        }else if(100021==errorCode){
            processor.tokenHolder = callback;
            // 保持请求完整的情况下，超时接口回调
            ThreadUtils.runOnUiThreadDelayed(new SessionTimeoutTask(this), 10000L);
        }else {
            callback.call(sessionKey);
        }
    }


    @Override
    public void error(int sourceCode, int errorCode, String message) {
        CallbackDispatcher.dispatchError(this, sourceCode, errorCode, message);
    }

    @Override
    public void error(int code, String message) {
        CallbackDispatcher.dispatchShortError(this, code, message);
    }

}
