/*
 * Sends one string as a request by handing dealSkyOperation, inherited from BaseBo, an anonymous
 * request description. That description bundles the string as the payload, the caller's listener
 * for the reply, the caller's log holder, and a fixed app class and command id.
 */
package wind.deposit.bussiness.messagepolling.net.bo;

import java.util.List;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

public class CommunityBo extends BaseBo implements ICommunityBo {
	public CommunityBo(BaseHandle factory) {
		super(factory);
	}

	@Override
	public IntegerToken execute(final String data,
			final BaseRequestObjectListener<String> bl, final ValueHolder skylog, final int flag) {
		// A new request object is built on every call and captures data, bl and skylog from the
		// arguments.
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public List<?> reqeustData() {
				// The request body is a list built from the single input string by CommonUtil.add.
				return CommonUtil.add(data);
			}

			@Override
			public RequestCallback getListener() {
				// Replies go to the caller's listener through an empty anonymous subclass of
				// DefaultSkyCallbackHandler.
				return new DefaultSkyCallbackHandler<String>(bl) {
				};
			}

			@Override
			public ValueHolder getSkylog() {
				return skylog;

			}

			@Override
			public int getAppClass() {
				return 1854;
			}

			@Override
			public int getCommandId() {
				return 5304;
			}
		});
	}

}
