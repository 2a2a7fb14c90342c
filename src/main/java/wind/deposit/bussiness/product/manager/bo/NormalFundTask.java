package wind.deposit.bussiness.product.manager.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Sort;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.fund.bo.NetFundDaoImpl;

/** The fund filter's page with the normal-fund columns, rows read under REPORT_COMMAND_FUND_TYPE_NORMAL. */
class NormalFundTask extends FilterFundTask {

    NormalFundTask(BaseBo bo, BaseRequestListListener<?> listener, String filterId, String sortId, Sort[] sorts, int pageNo, int pageSize) {
        super(bo, listener, filterId, sortId, sorts, pageNo, pageSize, NetFundDaoImpl.REPORT_COMMAND_FUND_NORMAL_SUBFIELD, NetFundDaoImpl.REPORT_COMMAND_FUND_TYPE_NORMAL);
    }
}
