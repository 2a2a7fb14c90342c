/*
 * Serves profit-estimate lookups. It wraps the windcode and listener in a ProfitEstimateRequest
 * and hands it to the inherited dealSkyOperation, returning that call's IntegerToken.
 */
package wind.engine.f5.finance.manage.interf;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

public class SingleFinanceBaseXmlBo extends BaseBo implements SingleFinanceIBaseXmlBo {

	public SingleFinanceBaseXmlBo(BaseHandle context) {
		super(context);
	}

	@Override
	public IntegerToken getPorfitEstimateInfo(String windcode,
			BaseRequestListener listener, int type) {
		return dealSkyOperation(new ProfitEstimateRequest(this, windcode, listener));
	}
	
}
