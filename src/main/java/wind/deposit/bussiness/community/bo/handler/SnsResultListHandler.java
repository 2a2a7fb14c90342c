/*
 * Turns a community response into a typed list and hands it to a listener. The message body is
 * parsed into an info object, its jsonStr is parsed as an array of the element class given at
 * construction, and the other info fields are copied into a result entity. A failed parse still
 * calls the listener with the response code, message and next step, but with a null entity.
 */
package wind.deposit.bussiness.community.bo.handler;

import com.alibaba.fastjson.JSON;

import java.util.List;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.community.bo.base.SnsOutputParam;
import wind.deposit.bussiness.community.bo.base.SnsResult;
import wind.deposit.bussiness.community.bo.base.SnsResultInfo;

public class SnsResultListHandler<T> {

    protected ISnsListener<List<T>> mListener;

    private Class<T> clazz;

    public SnsResultListHandler(ISnsListener<List<T>> mListener, Class<T> clazz) {
        this.mListener = mListener;
        this.clazz = clazz;
    }

    public void onHandler(SnsOutputParam param) {
        // Exceptions from parsing or from the listener itself are printed and swallowed here, so
        // callers never see a failure.
        try {
            if (mListener != null) {
                SnsResultInfo info = JsonUtils.parseObject(param.getMessageBody(), SnsResultInfo.class);
                if(info == null){
                    mListener.onResult(param.getResultCode(), param.getMessage(), param.getNextStep(), null);
                    return;
                }

                List<T> newInfo;
                try {
                    // The clazz passed to the constructor sets the element type of the list.
                    newInfo = JSON.parseArray(info.jsonStr, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    mListener.onResult(param.getResultCode(), param.getMessage(), param.getNextStep(), null);
                    return;
                }
                SnsResult<List<T>> entity = new SnsResult<List<T>>();
                entity.cmdCode = info.cmdCode;
                entity.data = newInfo;
                entity.retMessage = info.retMessage;
                entity.opRt = info.opRt;

                mListener.onResult(param.getResultCode(), param.getMessage(), param.getNextStep(), entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the given code and message with a fixed next step of 9999 and no entity.
     */
    public void onError(String resultCode, String message) {
        if (mListener != null)
            mListener.onResult(resultCode, message, 9999, null);

    }
}
