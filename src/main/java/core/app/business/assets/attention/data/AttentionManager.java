package core.app.business.assets.attention.data;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.BaseHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.callback.ResultCallback;
import app.core.fund.business.attention.model.FundItem;
import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.attentions.bo.AttentionsBo;
import wind.deposit.bussiness.assets.attentions.bo.IAttentions;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;

/**
 * The user's watch list: the cached report rows, and the add, cancel and holding-amount changes
 * sent as trade commands. Each change empties the cache and tells the listeners.
 */
public class AttentionManager {

    private static final AttentionManager INSTANCE = new AttentionManager();

    /** Report requests go through the Bo's proxy, so replies are matched to their tokens. */
    public final IAttentions service = (IAttentions) new AttentionsBo(new BaseHandle()).getProxy();
    public List<FundItem> cachedAttentions;
    public long updateTime;
    /** The watched codes, kept up to date by each change while the cache waits for a reload. */
    private final List<FundItem> records = new CopyOnWriteArrayList<FundItem>();
    private final BaseTradeBo tradeBo = new BaseTradeBo(new BaseHandle());
    private final List<DataChangeListener> listeners = new CopyOnWriteArrayList<DataChangeListener>();

    public static AttentionManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    /** True when the cache is older than the given seconds. */
    public boolean isExpired(int seconds) {
        return System.currentTimeMillis() - updateTime > seconds * 1000L;
    }

    public List<FundItem> getAttentions() {
        return new ArrayList<FundItem>(records);
    }

    public void update(List<FundItem> funds) {
        cachedAttentions = funds;
        updateTime = System.currentTimeMillis();
        records.clear();
        records.addAll(funds);
    }

    public void add(ResultCallback rc, String code) {
        send("ADD_FOCUSED_FUND", code, null, null, rc, null);
    }

    public void cancel(ResultCallback rc, String code, Object sign) {
        send("CANCEL_FOCUSED_FUND", code, null, null, rc, sign);
    }

    /** Sets the amount and start day (yyyy-MM-dd) the fund's holding is tracked from. */
    public void save(ResultCallback rc, String code, double investAmount, String trackStartTime) {
        send("SET_FOCUSED_FUND", code, String.valueOf(investAmount), trackStartTime, rc, null);
    }

    private void send(final String cmd, final String code, final String amount, final String startTime,
            final ResultCallback rc, final Object tag) {
        TradeRequestBuilder builder = new TradeRequestBuilder() {
            @Override
            public void builderParameters(Map<String, Object> params) {
                params.put("windCode", code);
                if (amount != null) {
                    params.put("investAmount", amount);
                    params.put("trackStartTime", startTime);
                }
            }

            @Override
            public String builderChannelCode() {
                return "0";
            }

            @Override
            public String builderCmdCode() {
                return cmd;
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
        };
        TradeResultListener<JSONObject> listener = new TradeResultListener<JSONObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(String mode, String msg, int nextStep, JSONObject body) {
                if (!"E0000".equals(mode)) {
                    rc.onError(mode, msg, 0, tag);
                    return;
                }
                cachedAttentions = null;
                for (FundItem record : records) {
                    if (record.code.equals(code)) {
                        records.remove(record);
                    }
                }
                if ("ADD_FOCUSED_FUND".equals(cmd)) {
                    FundItem record = new FundItem();
                    record.code = code;
                    records.add(record);
                }
                rc.onSuccess(Boolean.TRUE, 0, tag);
                for (DataChangeListener l : listeners) {
                    l.onDataChanged(code);
                }
            }
        };
        tradeBo.execute(builder, new TradeCallbackAdapter<JSONObject>(listener, JSONObject.class), new ValueHolder(cmd));
    }
}
