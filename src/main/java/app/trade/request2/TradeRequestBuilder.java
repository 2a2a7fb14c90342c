/*
 * Contract for a trade request: fills the given parameter map and supplies the channel code,
 * command code and operation type.
 */
package app.trade.request2;

import java.util.Map;

public interface TradeRequestBuilder
{
    void builderParameters(Map<String, Object> params);
    
    String builderChannelCode();
    
    String builderCmdCode();
    
    String builderOperateType();
}
