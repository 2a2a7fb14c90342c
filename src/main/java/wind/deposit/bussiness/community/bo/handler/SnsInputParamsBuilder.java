/*
 * Supplies a request's body parameters and its command code to BaseSnsBo.execute.
 */
package wind.deposit.bussiness.community.bo.handler;

import java.util.Map;

public interface SnsInputParamsBuilder {
    void builderParameters(Map<String, Object> parameters);

    String builderCmdCode();
}
