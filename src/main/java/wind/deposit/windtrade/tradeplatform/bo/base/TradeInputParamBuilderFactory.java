/*
 * Makes a TradeRequestBuilder from fixed values: the channel id as text (12 becomes "12"), the
 * given command code, a null operation type, and the input map copied into the parameters map that
 * BaseTradeBo supplies.
 */
package wind.deposit.windtrade.tradeplatform.bo.base;

import java.util.HashMap;
import java.util.Map;

import app.trade.request2.TradeRequestBuilder;


public class TradeInputParamBuilderFactory {

    public static TradeRequestBuilder getBulider(final int channelID, final String cmdCode, final HashMap<String,String> inputParams) {
        return new TradeRequestBuilder() {
            @Override
            public String builderOperateType() {
                return null;
            }

            @Override
            public void builderParameters(Map<String, Object> parameters) {
                // A null inputParams leaves parameters empty instead of failing.
                if(inputParams!=null)
                    parameters.putAll(inputParams);
            }

            @Override
            public String builderChannelCode() {
                return String.valueOf(channelID);
            }

            @Override
            public String builderCmdCode() {
                return cmdCode;
            }
        };
    }

}
