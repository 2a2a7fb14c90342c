package wind.deposit.windtrade.tradeplatform.bo.base;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

import app.sky2.ValueHolder;


public interface ITradeBo extends IBaseBo {
    /**
     * param is the JSON envelope built by BaseTradeBo, and cmdCode is the numeric command id.
     */
    public IntegerToken execute(String param, int cmdCode, BaseRequestObjectListener<String> callback, ValueHolder skyLog, int parma);
}
