package wind.engine.f5.fund.manage;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.sky2.ValueHolder;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.processor.BaseBo;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.fund.bo.F5BaseXmlBo;
import wind.engine.f5.fund.bo.IF5BaseXmlBo;
import wind.engine.f5.fund.bo.INetFundDaoBase;
import wind.engine.f5.fund.bo.NetFundDaoImpl;
import wind.engine.f5.fund.manage.impl.FundDaoImpl;
import wind.engine.f5.fund.manage.interf.IFundDao;
import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundManagerInfo;
import wind.engine.f5.fund.model.FundReturnData;
import wind.engine.f5.fund.model.FundRiskData;
import wind.engine.f5.fund.model.FundStatusInfo;
import wind.engine.f5.fund.model.ReportRow;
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

    /**
     * Reports the code names no command for (yield curve and the asset charts of the fund
     * page): the names are chosen here; the stand-in server does not serve them.
     */
    public static final String REPORT_COMMAND_YIELD_TREND = "report name=Misc.QuotationImprove.YieldTrend windCode=[%s] startDate=[%s] endDate=[%s] period=[%s]";
    public static final String REPORT_COMMAND_ASSET_ALLOCATION = "report name=Misc.QuotationImprove.FundAssetAllocation windCode=[%s] date=[%s]";
    public static final String REPORT_COMMAND_INDUSTRY_CONFIG = "report name=Misc.QuotationImprove.FundIndustryAllocation windCode=[%s] date=[%s] pagesize=[%d] pageno=[%d] sort=[%s]";
    public static final String REPORT_COMMAND_BOND_CONFIG = "report name=Misc.QuotationImprove.FundBondAllocation windCode=[%s] date=[%s] type=[%d] sort=[%s]";
    public static final String REPORT_COMMAND_HOLDER_STYLE = "report name=Misc.QuotationImprove.FundHolderStyle windCode=[%s] date=[%s]";

    private Entity<IBaseBo, BaseBo> fundDao() {
        return InterfaceFactory.getEntity(IFundDao.class, FundDaoImpl.class, null);
    }

    private IntegerToken report(String command, BaseRequestListListener<ReportRow> listener) {
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(IF5BaseXmlBo.class, F5BaseXmlBo.class, null);
        return keep(dao.v, ((IF5BaseXmlBo) dao.k).sendRequest(command, listener));
    }

    /** The fund's trading state (purchase, subscription, plan, discount). */
    public IntegerToken requestFund(String requestId, BaseRequestListListener<FundStatusInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = fundDao();
        return keep(dao.v, ((IFundDao) dao.k).getFundStatusInfo(new String[] { windCode }, listener));
    }

    /** The fund's facts: name, type, founding day, issuer, scale. */
    public IntegerToken requestInfo(String requestId, BaseRequestListListener<FundExponentData> listener) {
        Entity<IBaseBo, BaseBo> dao = fundDao();
        return keep(dao.v, ((IFundDao) dao.k).getFundInfo(windCode, listener));
    }

    /** The fund's buy terms and fees as of today. */
    public IntegerToken requestRates(String requestId, BaseRequestListListener<FeeRate> listener) {
        Entity<IBaseBo, BaseBo> dao = fundDao();
        return keep(dao.v, ((IFundDao) dao.k).getFundBuyInfo(windCode, listener));
    }

    public IntegerToken requestManagers(String requestId, BaseRequestListListener<FundManagerInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = fundDao();
        return keep(dao.v, ((IFundDao) dao.k).reqManagers(windCode, listener));
    }

    /** The fund's period returns. */
    public IntegerToken requestExponent(String requestId, BaseRequestListListener<FundExponentData> listener) {
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(INetFundDaoBase.class, NetFundDaoImpl.class, null);
        return keep(dao.v, ((INetFundDaoBase) dao.k).getFundByWindCode(listener, windCode));
    }

    /** A money-market fund's yield curve from startDate to endDate (yyyyMMdd) in steps of period (D: days). */
    public IntegerToken requestCurrencyExponent(boolean isMonetary, String code, String startDate, String endDate,
            String period, String requestId, BaseRequestListListener<ReportRow> listener) {
        return report(String.format(REPORT_COMMAND_YIELD_TREND, code, startDate, endDate, period), listener);
    }

    public IntegerToken requestAssetAllocation(String date, String requestId, BaseRequestListListener<ReportRow> listener) {
        return report(String.format(REPORT_COMMAND_ASSET_ALLOCATION, windCode, date), listener);
    }

    /** One page (pageSize rows, page pageNo) of the industry weights in the given order (column=asc|desc). */
    public IntegerToken requestIndustryConfig(String date, int pageSize, int pageNo, String sort, String requestId,
            BaseRequestListListener<ReportRow> listener) {
        return report(String.format(REPORT_COMMAND_INDUSTRY_CONFIG, windCode, date, pageSize, pageNo, sort), listener);
    }

    public IntegerToken requestBondConfig(String date, int type, String sort, String requestId, BaseRequestListListener<ReportRow> listener) {
        return report(String.format(REPORT_COMMAND_BOND_CONFIG, windCode, date, type, sort), listener);
    }

    public IntegerToken requestHolderStyle(String date, String requestId, BaseRequestListListener<ReportRow> listener) {
        return report(String.format(REPORT_COMMAND_HOLDER_STYLE, windCode, date), listener);
    }

    /** The risk request on its way and whom its rows go to. */
    private RiskListeners pendingRisk;

    /**
     * The risk rows (the fund's and its peers') of a fund that is no money-market fund, up to date
     * (yyyyMMdd). The Bo keeps one request per code and date, so a listener that asks while the same
     * request is on its way joins it.
     */
    public IntegerToken requestRiskData(String requestId, String date, BaseRequestListListener<FundRiskData> listener) {
        synchronized (this) {
            if (pendingRisk != null && pendingRisk.key.equals(windCode + date) && pendingRisk.token != null) {
                pendingRisk.listeners.add(listener);
                return pendingRisk.token;
            }
            pendingRisk = new RiskListeners(windCode + date);
            pendingRisk.listeners.add(listener);
        }
        Entity<IBaseBo, BaseBo> dao = fundDao();
        RiskListeners request = pendingRisk;
        request.token = keep(dao.v, ((IFundDao) dao.k).getFundRiskInfo(windCode, date, request));
        return request.token;
    }

    /** Hands one risk reply (or its failure) to every listener that joined the request. */
    private class RiskListeners extends BaseRequestListListener<FundRiskData> {
        final String key;
        final List<BaseRequestListListener<FundRiskData>> listeners = new ArrayList<BaseRequestListListener<FundRiskData>>();
        IntegerToken token;

        RiskListeners(String key) {
            this.key = key;
        }

        private List<BaseRequestListListener<FundRiskData>> done() {
            synchronized (FundRequestManager.this) {
                if (pendingRisk == this) {
                    pendingRisk = null;
                }
                return new ArrayList<BaseRequestListListener<FundRiskData>>(listeners);
            }
        }

        @Override
        public void render(List<FundRiskData> data) {
            for (BaseRequestListListener<FundRiskData> listener : done()) {
                listener.render(data);
            }
        }

        @Override
        public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
            for (BaseRequestListListener<FundRiskData> listener : done()) {
                listener.onError(error, token, context, request);
            }
        }
    }

    /** The return rows (the fund's and its peers') of a money-market fund, up to date (yyyyMMdd). */
    public IntegerToken requestMoneyRiskData(String requestId, String date, BaseRequestListListener<FundReturnData> listener) {
        Entity<IBaseBo, BaseBo> dao = fundDao();
        return keep(dao.v, ((IFundDao) dao.k).getMonetaryFundRiskInfo(windCode, date, listener));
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
