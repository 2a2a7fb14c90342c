package wind.deposit.filter.schemebo;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;

import wind.deposit.bussiness.find.model.FundFind;

/**
 * 基金筛选业务接口
 */
public interface IWindSchemeFilterBo extends IBaseBo {

    /**
     * 获取基金筛选条件
     *
     * @param dim:
     * @param listener
     */
     IntegerToken getFundFilterList(final String dim, final BaseRequestListener listener);

    /**
     * 获取筛选结果
     *
     * @param rules
     * @param aipstat
     * @param listener
     */
     IntegerToken getFundFindList(final String rules, final String aipstat,
                                                 final BaseRequestObjectListener<FundFind> listener);

}
