/*
 * Sends one fund request through the inherited dealSkyOperation call: execute wraps the command
 * code and JSON text in an anonymous RequestSkyData with fixed command id and app class values. It
 * builds the callback around the caller's listener and returns the token that dealSkyOperation
 * gives back.
 */
package wind.engine.f5.adavancefund.bo;

import java.util.List;

import app.sky2.ValueHolder;

import com.selmetix.sky.api.BaseHandle;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

public class FundBo extends BaseBo implements IFundBo {

	public FundBo(BaseHandle context) {
		super(context);
	}

	@Override
	public IntegerToken execute(final String cmdCode, final String jsonStr,
			final BaseRequestObjectListener<String> listener,
			final ValueHolder logoutTask,final int requestType) {
		return dealSkyOperation(new RequestSkyData() {

			@Override
	  		public List<?> reqeustData() {
	  			// The payload list is built by CommonUtil.add from cmdCode and jsonStr each time
	  			// the request data is asked for.
	  			return CommonUtil.add(cmdCode,jsonStr);
	  		}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<String>(listener) {

				};
			}

			@Override
			public int getCommandId() {
				return 5202;
			}

			@Override
			public int getAppClass() {
				return 1853;
			}

			@Override
			public ValueHolder getSkylog() {
				return null;
			}
		}, 15000, null);
	}

}
