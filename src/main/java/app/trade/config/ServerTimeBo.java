/*
 * Trade business object that sends the host time command and turns the reply into a
 * ServerTimeResp. DefaultTradeRequest supplies the command code, a null channel, a null operate
 * type and no parameters. fetchServerTime sends the request through the inherited execute, and
 * TradeResultHandler decides whether the reply succeeded and parses its JSON body before calling
 * the listener.
 */
package app.trade.config;

import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;

import java.util.Map;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.community.bo.model.ServerTimeResp;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;

public class ServerTimeBo extends BaseTradeBo{

    public ServerTimeBo(BaseHandle sk) {
        super(sk);
    }

    public static class DefaultTradeRequest implements TradeRequestBuilder {

        @Override
        public String builderChannelCode() {
            return  null;
        }

        @Override
        public String builderCmdCode() {
            return "CMD_HOST_TIME";
        }

        @Override
        public String builderOperateType() {
            return null;
        }

        @Override
        public void builderParameters(Map<String, Object> parameters) {

        }
    }

    public void fetchServerTime(TradeResultListener<ServerTimeResp> listener) {
        DefaultTradeRequest request = new DefaultTradeRequest();
        ValueHolder holder = new ValueHolder();
        // The holder carries a text label that is passed to execute along with the request.
        holder.value = "获取系统大全分类配置";
        execute(request, new TradeResultHandler<>(listener, ServerTimeResp.class), holder);
    }

    /**
     * Inner, non-static class, so it can only be created from a ServerTimeBo instance.
     */
    public class TradeResultHandler<T> extends TradeCallbackAdapter<T> {
        public TradeResultHandler(TradeResultListener<T> resultListener, Class<T> clazz) {
            super(resultListener, clazz);
        }

        @Override
        public void onHandler(TradeOutputParam param) {
            if (listener == null) {
                return;
            }

            // A message type of 0 with no result code counts as success and is given the code
            // E0000.
            if (param.getMessageType() == 0 && param.getResultCode() == null) {
                param.setResultCode("E0000");
            }

            T model = null;

            // The body is parsed only for E0000; any other code reaches the listener with a null
            // model.
            if ("E0000".equals(param.getResultCode())) {
                model = JsonUtils.parseObject(param.getMessageBody(), clazz);
            }

            listener.onResult(param.getResultCode(), param.getMessage(), param.getNextStep(), model);
        }
    }

}
