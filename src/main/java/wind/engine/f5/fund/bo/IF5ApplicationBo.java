/*
 * Marker interface over IBaseBo that fund business objects such as INetFundDaoBase extend.
 */
package wind.engine.f5.fund.bo;

import net.renvatec.interf.IBaseBo;

public interface IF5ApplicationBo extends IBaseBo
{

}
