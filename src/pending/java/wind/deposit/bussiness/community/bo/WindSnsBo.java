/*
 * Issues two parameterless requests through BaseSnsBo.execute. Each is identified only by a fixed
 * command code and decoded by an SnsResultObjectHandler into its own response type.
 */
package wind.deposit.bussiness.community.bo;

import java.util.Map;

import base.framework.shared.service.api.ISnsService;

import wind.deposit.bussiness.community.bo.base.BaseSnsBo;
import wind.deposit.bussiness.community.bo.handler.ISnsListener;
import wind.deposit.bussiness.community.bo.handler.SnsInputParamsBuilder;
import wind.deposit.bussiness.community.bo.handler.SnsResultObjectHandler;
import wind.deposit.bussiness.community.bo.model.ServerTimeResp;
import wind.deposit.bussiness.community.bo.model.UserResp;

public class WindSnsBo extends BaseSnsBo implements ISnsService {
    public WindSnsBo() {
    }

    public void reqSyncServerTime(ISnsListener<ServerTimeResp> listener) {
        // The builder adds nothing, so the request body is an empty map; the reply's jsonStr is
        // decoded into ServerTimeResp.
        this.execute(new SnsInputParamsBuilder() {
            public void builderParameters(Map<String, Object> parameters) {
            }

            public String builderCmdCode() {
                return "0001004";
            }
        }, new SnsResultObjectHandler<>(listener, ServerTimeResp.class));
    }

    public void reqUserPortraitNickName(ISnsListener<UserResp> listener) {
        // Same pattern with a different command code, decoding the reply's jsonStr into UserResp.
        this.execute(new SnsInputParamsBuilder() {
            public void builderParameters(Map<String, Object> parameters) {
            }

            public String builderCmdCode() {
                return "1001012";
            }
        }, new SnsResultObjectHandler<>(listener, UserResp.class));
    }
}
