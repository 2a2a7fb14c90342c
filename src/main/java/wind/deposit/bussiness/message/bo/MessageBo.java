/*
 * Message trade helpers: a direction enum, an abstract request builder that supplies no operate
 * type or channel code, and a callback that turns a TradeOutputParam into a listener result. The
 * callback first settles the result code, then parses the JSON body into the caller's class only
 * on E0000. The listener always receives the code, message and next step.
 */
package wind.deposit.bussiness.message.bo;

import com.selmetix.sky.api.BaseHandle;

import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;

/**
 * 类说明： 消息相关交易
 */

public class MessageBo extends BaseTradeBo {


    public enum DIRECTION {
        UP(0),
        DOWN(1);
        private int direction;

        DIRECTION(int direction) {
            this.direction = direction;
        }
    }


    public MessageBo(BaseHandle owner) {
        super(null);
    }

    public abstract class ChannelBuilder implements TradeRequestBuilder {
        @Override
        public String builderOperateType() {
            return null;
        }

        @Override
        public String builderChannelCode() {
            return null;
        }
    }


    public class TradeCallback<T> extends TradeCallbackAdapter<T> {
        public TradeCallback(TradeResultListener<T> listener, Class<T> clazz) {
            super(listener, clazz);
        }

        @Override
        public void onHandler(TradeOutputParam out) {
            // With no listener there is nobody to notify, so the response is dropped before any
            // parsing.
            if (listener == null) {
                return;
            }
            T data = null;
            // A type-0 message with no result code is filled in as E0000, so it goes on to the
            // parse step below.
            if (0 == out.getMessageType() && null == out.getResultCode()) {
                out.setResultCode("E0000");
            }
            if ("E0000".equals(out.getResultCode())) {
                // For any other code, data stays null, so listeners must check the code before
                // using it.
                data = JsonUtils.parseObject(out.getMessageBody(), clazz);
            }
            listener.onResult(out.getResultCode(), out.getMessage(), out.getNextStep(), data);
        }
    }


}
