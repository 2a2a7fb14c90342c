package app.common.util.shared;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.HashMap;

import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;

/**
 * The steps every trade command of WindTradeBo shares: a parameter map, and sending the built
 * envelope with a callback that parses the reply body into the listener's type.
 */
public final class SharedCalls {
    private SharedCalls() {
    }

    /** The reply comes on the Sky client's thread; the listener hears it on the main thread. */
    public static <T> void sendRequest(final TradeResultListener<T> listener, Class<T> clazz, BaseTradeBo bo,
                                       TradeRequestBuilder builder, ValueHolder holder) {
        TradeResultListener<T> onMain = listener == null ? null : new TradeResultListener<T>() {
            @Override
            public void onResult(final String mode, final String msg, final int nextStep, final T body) {
                ThreadUtils.runOnUiThread(() -> listener.onResult(mode, msg, nextStep, body));
            }
        };
        bo.execute(builder, new TradeCallbackAdapter<T>(onMain, clazz), holder);
    }

    /** A parameter map that already holds key = value. */
    public static HashMap<String, String> newParamMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
