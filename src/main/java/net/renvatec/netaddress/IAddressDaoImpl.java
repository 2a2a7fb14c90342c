/*
 * Implements the domain-dispatch request by handing BaseBo.dealSkyOperation a RequestSkyData. That
 * object supplies the command id, app class and log holder, a body list built from the single
 * request, and a callback that decodes replies as SkyServerInfo for the caller's listener.
 */
package net.renvatec.netaddress;

import app.sky2.ValueHolder;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import app.sky2.callback.RequestCallback;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

public class IAddressDaoImpl extends BaseBo implements IAddressDao{

	public IAddressDaoImpl(BaseHandle mActivity) {
		super(mActivity);
	}

	@Override
	public IntegerToken sendRegister(final SkyAddressRequest request, 
			final BaseRequestListListener<SkyServerInfo> mResults,ValueHolder skylog) {
		return dealSkyOperation(new RequestSkyData() {
			
			@Override
			public RequestCallback getListener() {
				// The trailing {} makes an anonymous subclass whose generic superclass records
				// SkyServerInfo; getGenericClass hands this runtime class to GenericUtil to find
				// the type to decode.
				return new DefaultSkyCallbackHandler<SkyServerInfo>(mResults){};
			}
			
			@Override
			public int getCommandId() {
				return 0x25E;
			}
			
			@Override
			public int getAppClass() {
				return 1005;
			}

			@Override
			public ValueHolder getSkylog() {
				return skylog;
			}

			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(request);
			}
		});
	}

}
