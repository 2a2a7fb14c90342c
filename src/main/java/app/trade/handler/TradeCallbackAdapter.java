/*
 * Turns a trade platform response into a single TradeResultListener call. The JSON message body is
 * parsed into the configured class only when the result code is E0000. Errors go to the same
 * listener method with a fixed next step and no body.
 */
package app.trade.handler;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;
import app.trade.request2.TradeResultListener;

public class TradeCallbackAdapter<T>
{
    public TradeResultListener<T> listener;
    
    public Class<T> clazz;
    
    public TradeCallbackAdapter(TradeResultListener<T> listener, Class<T> clazz)
    {
        this.listener = listener;
        this.clazz = clazz;
    }
    
    public void onError(String mode, String msg)
    {
        if (listener != null)
        {
            // Errors reuse the result signature with next step 9999 and a null body; nothing is
            // sent when no listener is set.
            listener.onResult(mode, msg, 9999, null);
        }
    }
    
    public void onHandler(String mode, String msg)
    {
        
    }
    
    public void onHandler(TradeOutputParam param)
    {
        // With no listener, the response is dropped without being read.
        if (listener == null)
        {
            return;
        }
        String resultCode = param.getResultCode();
        String msg = param.getMessage();
        String msgBody = null;
        if ("E0000".equals(resultCode))
        {
            msgBody = param.getMessageBody();
        }
        T body = null;
        // For any code other than E0000, the body stays null, but the listener still gets the
        // code, message and next step.
        if ("E0000".equals(resultCode))
        {
            body = JsonUtils.parseObject(msgBody, clazz);
        }
        listener.onResult(resultCode, msg, param.getNextStep(), body);
    }
}
