/*
 * Contract for requesting fund data by a code string, with FundExponentData results going to a
 * list listener.
 */
package wind.engine.f5.fund.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;

import wind.engine.f5.fund.model.FundExponentData;

public interface INetFundDaoBase extends IF5ApplicationBo
{

    public abstract IntegerToken getFundByWindCode(BaseRequestListListener<FundExponentData> callback, String windCode);
}
