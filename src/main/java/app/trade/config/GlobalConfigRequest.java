/*
 * Request builder for the global config command; the null channel code, the null operate type and
 * the empty parameter set all come from ServerTimeBo.DefaultTradeRequest.
 */
package app.trade.config;

import java.util.Map;

public class GlobalConfigRequest extends ServerTimeBo.DefaultTradeRequest{

    public GlobalConfigRequest(ServerTimeBo serverTimeBo){

    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_APPS_GLOBAL_CONFIG_INFO";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        super.builderParameters(parameters);
    }

}
