/*
 * Describes one request: its channel, command and operation codes, whether it needs a token, and
 * its parameters, which it writes into a map the caller supplies.
 */
package wind.deposit.bussiness.assets.bo.listener;

import java.util.Map;

/**
 * Encapsulation of cmd
 */
public interface InputParamsBuilder {
    String builderChannelCode();
    String builderCmdCode();
    String builderOperateType();
    boolean needToken();
    void builderParameters(Map<String,Object> param);
}
