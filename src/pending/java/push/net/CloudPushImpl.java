/*
 * Sends the two push requests through the inherited dealSkyOperation. Each method wraps its
 * request in an anonymous RequestSkyData that supplies the request as the payload list, a new
 * DefaultSkyCallbackHandler around the caller's listener, app class 1807, a command id and an
 * optional log, and returns the IntegerToken that dealSkyOperation gives back.
 */
package push.net;

import skylog.SkyLog;

import java.util.List;

import core.context.SkyContext;
import core.sky.callback.SkyCallback;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

/**
 * Push业务对应的INet实现类
 *
 */
public class CloudPushImpl extends BaseBo implements ICloudPushDao {

	public static final int SERIALCODE_FUNDINFO = 1;

	public static final int SERIALCODE_BUYINFO = 2;

	public static final int SERIALCODE_GRADE = 3;

	public static final int SERIALCODE_FUNDTYPE = 4;

	public CloudPushImpl(SkyContext context) {
		super(context);
	}

	@Override
	public IntegerToken getPushChannel(final PushChannelReq request,
			final BaseRequestObjectListener<PushChannelResp> listener) {
		return dealSkyOperation(new RequestSkyData() {
			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(request);
			}

			@Override
			public SkyCallback getListener() {
				// A fresh handler per call, so each request reports only to its own listener.
				return new DefaultSkyCallbackHandler<PushChannelResp>(listener){};
			}

			@Override
			public int getAppClass() {
				return 1807;
			}

			@Override
			public int getCommandId() {
				return 2106;
			}

			@Override
			public SkyLog getSkylog() {
				// No log is attached to the channel query; sendRegister passes the caller's.
				return null;
			}
		});
	}

	@Override
	public IntegerToken sendRegister(final PushRegisterReq request,
			final BaseRequestObjectListener<PushRegisterResp> listener, final SkyLog skylog) {

		return dealSkyOperation(new RequestSkyData() {
			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(request);
			}

			@Override
			public SkyCallback getListener() {
				return new DefaultSkyCallbackHandler<PushRegisterResp>(listener){};
			}

			@Override
			public SkyLog getSkylog() {
				return skylog;
			}

			@Override
			public int getAppClass() {
				return 1807;
			}

			@Override
			public int getCommandId() {
				// Registration uses command 2105 and the channel query 2106, under the same app
				// class.
				return 2105;
			}
		});

	}
}
