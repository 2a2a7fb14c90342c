/*
 * Turns a raw response into the typed callback. onError reports a code and message with nextStep
 * 9999 and no result. onHandler parses the message body as SnsResultInfo and, when that works,
 * parses its jsonStr into clazz as the result data.
 */
package wind.deposit.bussiness.community.bo.handler;

import android.text.TextUtils;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.community.bo.base.SnsOutputParam;
import wind.deposit.bussiness.community.bo.base.SnsResult;
import wind.deposit.bussiness.community.bo.base.SnsResultInfo;

public class SnsResultObjectHandler<T> {
    public ISnsListener<T> mListener;
    public Class<T> clazz;

    public SnsResultObjectHandler(ISnsListener<T> listener, Class<T> c) {
        this.mListener = listener;
        this.clazz = c;
    }

    public void onError(String code, String message) {
        if(this.mListener != null) {
            this.mListener.onResult(code, message, 9999, (SnsResult)null);
        }

    }

    public void onHandler(SnsOutputParam op) {
        try {
            if(this.mListener == null) {
                return;
            }

            String resultObject = op.getMessageBody();
            SnsResultInfo object = null;
            // A body that is empty or has no '{' is not parsed, and the listener gets the outer
            // code, message and nextStep with a null result.
            if(!TextUtils.isEmpty(resultObject) && resultObject.contains("{")) {
                object = JsonUtils.parseObject(resultObject, SnsResultInfo.class);
            }

            if(object == null) {
                this.mListener.onResult(op.getResultCode(), op.getMessage(), op.getNextStep(), null);
            } else {
                Object data = JsonUtils.parseObject(object.jsonStr, this.clazz);
                SnsResult snsObject = new SnsResult();
                snsObject.cmdCode = object.cmdCode;
                snsObject.data = data;
                snsObject.retMessage = object.retMessage;
                snsObject.opRt = object.opRt;
                this.mListener.onResult(op.getResultCode(), op.getMessage(), op.getNextStep(), snsObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
