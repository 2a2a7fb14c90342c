package wind.engine.f5.finance.manage;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.Entity;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.finance.manage.impl.FinanceDaoImpl;
import wind.engine.f5.finance.manage.interf.IFinanceDao;
import wind.engine.f5.finance.product.FinanceProduct;
import wind.engine.f5.fund.manage.FundRequestManager;

/** The queries of one bank product page for one Wind code, cancelled when the page goes. */
public class FinanceManager {
    private final FundRequestManager requests;

    public FinanceManager(String windCode) {
        requests = new FundRequestManager(windCode);
    }

    public void setWindCode(String windCode) {
        requests.setWindCode(windCode);
    }

    public void dispose() {
        requests.release();
    }

    /** The product's detail. */
    public IntegerToken loadProduct(String requestId, BaseRequestListListener<FinanceProduct> listener) {
        Entity<IBaseBo, BaseBo> dao = InterfaceFactory.getEntity(IFinanceDao.class, FinanceDaoImpl.class, null);
        return requests.keep(dao.v, ((IFinanceDao) dao.k).getFinanceInfo(requests.windCode, listener));
    }
}
