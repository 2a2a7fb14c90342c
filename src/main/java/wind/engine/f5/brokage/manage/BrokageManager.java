package wind.engine.f5.brokage.manage;


import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.brokage.manage.impl.BrokageDaoImpl;
import wind.engine.f5.brokage.manage.interf.IBrokageDao;
import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.brokage.model.BrokageManagerInfo;
import wind.engine.f5.brokage.model.HoldSecurityInfo;
import wind.engine.f5.fund.manage.FundRequestManager;
import wind.engine.f5.fund.manage.impl.FundDaoImpl;
import wind.engine.f5.fund.manage.interf.IFundDao;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundManagerInfo;
import wind.engine.f5.fund.model.ReportRow;

/**
 * The queries of one broker product page for one Wind code: its facts, returns, managers,
 * holdings and charts go through the broker and fund Bos, and the tokens are kept (by the fund
 * page's request manager, whose curves and returns it shares) so the page can cancel them.
 */
public class BrokageManager {
    private final FundRequestManager requests;

    public BrokageManager(String windCode) {
        requests = new FundRequestManager(windCode);
    }

    public void setWindCode(String windCode) {
        requests.setWindCode(windCode);
    }

    public void release() {
        requests.release();
    }

    private Entity<IBaseBo, BaseBo> brokageDao() {
        return InterfaceFactory.getEntity(IBrokageDao.class, BrokageDaoImpl.class, null);
    }

    /** The product's facts and terms as of today. */
    public IntegerToken loadLatest(String requestId, BaseRequestListListener<BrokageInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = brokageDao();
        return requests.keep(dao.v, ((IBrokageDao) dao.k).getBrokageInfo(requests.windCode, listener));
    }

    /** The product's period returns. */
    public IntegerToken loadFunds(String requestId, BaseRequestListListener<FundExponentData> listener) {
        return requests.requestExponent(requestId, listener);
    }

    /** A money-market product's yield curve from startDate to endDate (yyyyMMdd). */
    public IntegerToken loadCurrency(boolean isCurrency, String windCode, String startDate, String endDate, String period,
            String requestId, BaseRequestListListener<ReportRow> listener) {
        return requests.requestCurrencyExponent(isCurrency, windCode, startDate, endDate, period, requestId, listener);
    }

    public IntegerToken loadManagers(String requestId, BaseRequestListListener<BrokageManagerInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = brokageDao();
        return requests.keep(dao.v, ((IBrokageDao) dao.k).getBrokageManager(requests.windCode, listener));
    }

    /** The managers' details of the product, for the one chosen (the listener keeps its row). */
    public IntegerToken loadManagerInvest(BrokageManagerInfo manager, String requestId, BaseRequestListListener<FundManagerInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(IFundDao.class, FundDaoImpl.class, null);
        return requests.keep(dao.v, ((IFundDao) dao.k).reqManagers(requests.windCode, listener));
    }

    public IntegerToken loadAssetAllocation(String date, String requestId, BaseRequestListListener<ReportRow> listener) {
        return requests.requestAssetAllocation(date, requestId, listener);
    }

    public IntegerToken loadHoldings(String requestId, BaseRequestListListener<HoldSecurityInfo> listener) {
        Entity<IBaseBo, BaseBo> dao = brokageDao();
        return requests.keep(dao.v, ((IBrokageDao) dao.k).getHoldSecurityInfo(requests.windCode, listener));
    }
}
