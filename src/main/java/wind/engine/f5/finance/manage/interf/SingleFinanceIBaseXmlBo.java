/*
 * Declares a single profit-estimate lookup by windcode that returns an IntegerToken and takes a
 * plain BaseRequestListener.
 */
package wind.engine.f5.finance.manage.interf;

import net.renvatec.interf.IBaseBo;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;

public interface SingleFinanceIBaseXmlBo extends IBaseBo {
	public IntegerToken getPorfitEstimateInfo(String windcode,
			BaseRequestListener listener,int type);
}
