package wind.engine.f5.fund.manage;

import java.util.ArrayList;
import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.processor.BaseBo;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.fund.manage.impl.FundDaoImpl;
import wind.engine.f5.fund.manage.interf.IFundDao;
import wind.engine.f5.fund.model.FundReturnData;
import wind.engine.f5.fund.model.FundRiskData;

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
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(IFundDao.class, FundDaoImpl.class, null);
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
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(IFundDao.class, FundDaoImpl.class, null);
        return keep(dao.v, ((IFundDao) dao.k).getMonetaryFundRiskInfo(windCode, date, listener));
    }
}
