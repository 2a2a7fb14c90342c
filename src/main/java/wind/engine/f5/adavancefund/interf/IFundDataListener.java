/*
 * Callback pair for a fund data call: callBack gets the result text, and onError gets the failure
 * details.
 */
package wind.engine.f5.adavancefund.interf;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.model.Token;

public interface IFundDataListener {
	public void callBack(String result);
	
	public void onError(net.renvatec.model.Error error, Token<?> token,
			BaseHandle context, Object request);
}
