/*
 * Sends a data request by handing the base class an anonymous RequestSkyData, which supplies the
 * request fields, the log record and a callback wrapping the caller's listener; the token from
 * dealSkyOperation is returned to the caller.
 */
package shell.net;

import logging.SkyLog;

import java.util.List;

import core.processor.ProcessorContext;
import core.sky.callback.SkyCallback;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

public class GetSkyDataBo extends BaseBo implements IGetSkyDataBo{

	public GetSkyDataBo(ProcessorContext context) {
		super(context);
	}

	@Override
	public IntegerToken getSkyData(final String clientType, final String softType,
			final String appVersion, final String cmdCode,
			final String inputParam, BaseRequestObjectListener<SkyDataResp> mResults,
			final SkyLog skylog) {

		return dealSkyOperation(new RequestSkyData() {

			@Override
			public List<?> reqeustData() {
				// The five strings are combined through CommonUtil.add in this fixed order.
				return CommonUtil.add(clientType, softType,
						appVersion, cmdCode, inputParam);
			}

			@Override
			public SkyLog getSkylog() {
				return skylog;
			}

			@Override
			public SkyCallback getListener() {
				return new DefaultSkyCallbackHandler<SkyDataResp>(
						mResults) {
				};
			}

			// The app class and the command id are fixed constants for this kind of request.
			@Override
			public int getAppClass() {
				return 1852;
			}

			@Override
			public int getCommandId() {
				return 5001;
			}

		});
	}
}
