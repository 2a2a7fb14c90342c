/*
 * Declares the one send operation BaseTradeBo uses: a JSON request string, a numeric command id, a
 * reply listener and a log holder, returning an IntegerToken.
 */
package wind.deposit.windtrade.tradeplatform.bo.base;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import app.sky2.ValueHolder;


public interface ITradeBo extends IBaseBo {
    public IntegerToken execute(String param, int cmdCode, BaseRequestObjectListener<String> callback, ValueHolder skyLog, int parma);
}
