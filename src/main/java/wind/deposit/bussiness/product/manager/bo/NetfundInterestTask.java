package wind.deposit.bussiness.product.manager.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.processor.BaseBo;

/**
 * InterestIncomeTask's request for the funds args between begDate and endDate, with the interval
 * (the code INetFundDao hands in); the code names no report for it either.
 */
class NetfundInterestTask extends InterestIncomeTask {

    NetfundInterestTask(BaseBo bo, BaseRequestListListener<?> listener, String[] args, String begDate, String endDate, String interval) {
        super(bo, listener, args, " startDate=[" + begDate + "] endDate=[" + endDate + "] interval=[" + interval + "]");
    }
}
