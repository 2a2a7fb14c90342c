package wind.engine.f5.fund.manage;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.processor.BaseBo;
import net.renvatec.processor.InterfaceFactory;
import wind.engine.f5.adavancefund.bo.FundBo;
import wind.engine.f5.adavancefund.bo.IFundBo;
import wind.engine.f5.fund.model.FundInfo;

/**
 * The fund queries of one F5 page for one Wind code: it keeps the tokens of the requests sent
 * through its Bo so the page can cancel them when the code changes and release them when it goes
 * away.
 */
public class FundRequestManager {
    public String windCode;
    /** The Bo the requests went through; null until one was sent. */
    public BaseBo fundBo;
    public final List<IntegerToken> tokens = new ArrayList<IntegerToken>();

    public FundRequestManager(String windCode) {
        this.windCode = windCode;
    }

    public void setWindCode(String windCode) {
        if (windCode != null && !windCode.equals(this.windCode)) {
            cancelRequests();
        }
        this.windCode = windCode;
    }

    /** Keeps the token of a request sent through bo; returns it. */
    public IntegerToken keep(BaseBo bo, IntegerToken token) {
        fundBo = bo;
        if (token != null) {
            synchronized (tokens) {
                tokens.add(token);
            }
        }
        return token;
    }

    public void cancelRequests() {
        synchronized (tokens) {
            if (fundBo != null) {
                for (IntegerToken token : tokens) {
                    fundBo.cancelRequest(token);
                }
            }
            tokens.clear();
        }
    }

    public void release() {
        cancelRequests();
    }

    /** JSON command codes (Sky 1853/5202) of the fund detail and the two curves. */
    public static final String CMD_FUND_DETAIL = "FundDetail";
    public static final String CMD_YIELD_CURVE = "YieldCurve";
    public static final String CMD_INDEX_CURVE = "IndexCurve";

    /** The fund's details (type, setup date, issuer) as of date (yyyyMMdd). */
    public IntegerToken requestFundDetail(String date, String extraInfo, final BaseRequestObjectListener<FundInfo> callback) {
        JSONObject param = new JSONObject();
        param.put("WindCode", windCode);
        param.put("Date", date);
        param.put("ExtraInfo", extraInfo);
        return send(CMD_FUND_DETAIL, param, new Reply<FundInfo>(callback) {
            @Override
            FundInfo parse(String result) {
                return JSON.parseObject(result, FundInfo.class);
            }
        });
    }

    /**
     * The yield curve of code between the dates (yyyyMMdd), one point a period (D, W or M): each
     * point a list of date (yyyy-MM-dd), value and rate in percent; needNafv asks for the
     * annualized yield of a currency fund instead of the return since the start.
     */
    public IntegerToken requestYieldCurve(boolean needNafv, String code, String startDate, String endDate, String period,
            String extraInfo, BaseRequestObjectListener<ArrayList> callback) {
        JSONObject param = curveParam(code, startDate, endDate, period, extraInfo);
        param.put("NeedNafv", needNafv);
        return send(CMD_YIELD_CURVE, param, new SeriesReply(callback));
    }

    /** The index curve of code, as requestYieldCurve's points (the rate is the rise since the start). */
    public IntegerToken requestIndexCurve(String code, String startDate, String endDate, String period, String extraInfo,
            BaseRequestObjectListener<ArrayList> callback) {
        return send(CMD_INDEX_CURVE, curveParam(code, startDate, endDate, period, extraInfo), new SeriesReply(callback));
    }

    private static JSONObject curveParam(String code, String startDate, String endDate, String period, String extraInfo) {
        JSONObject param = new JSONObject();
        param.put("WindCode", code);
        param.put("StartDate", startDate);
        param.put("EndDate", endDate);
        param.put("Period", period);
        param.put("ExtraInfo", extraInfo);
        return param;
    }

    private IntegerToken send(String cmdCode, JSONObject param, BaseRequestObjectListener<String> reply) {
        Entity<IBaseBo, BaseBo> bo = InterfaceFactory.getEntity(IFundBo.class, FundBo.class, null);
        String json = param.toJSONString();
        return keep(bo.getV(), ((IFundBo) bo.getK()).execute(cmdCode, json, reply, new ValueHolder(cmdCode + "：" + json), 0));
    }

    /** Hands the callback the parsed reply, or the error; a reply that does not parse is a data error. */
    abstract static class Reply<T> extends BaseRequestObjectListener<String> {
        final BaseRequestObjectListener<T> callback;

        Reply(BaseRequestObjectListener<T> callback) {
            this.callback = callback;
        }

        abstract T parse(String result);

        @Override
        public void onError(Error error, Token<?> token, BaseHandle category, Object tag) {
            callback.onError(error, token, category, tag);
        }

        @Override
        public void render(String result) {
            T data;
            try {
                data = parse(result);
            } catch (RuntimeException e) {
                callback.onError(Error.DataError, null, null, null);
                return;
            }
            callback.render(data);
        }
    }

    /** A JSON array of points, each turned into the ArrayList the curve views read. */
    static class SeriesReply extends Reply<ArrayList> {
        SeriesReply(BaseRequestObjectListener<ArrayList> callback) {
            super(callback);
        }

        @Override
        ArrayList parse(String result) {
            ArrayList<Object> series = new ArrayList<Object>();
            for (Object point : JSON.parseArray(result)) {
                series.add(new ArrayList<Object>((JSONArray) point));
            }
            return series;
        }
    }
}
