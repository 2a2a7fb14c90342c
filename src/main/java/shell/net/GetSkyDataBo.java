package shell.net;

import app.sky2.ValueHolder;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import app.sky2.callback.RequestCallback;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

public class GetSkyDataBo extends BaseBo implements IGetSkyDataBo{

	public GetSkyDataBo(BaseHandle context) {
		super(context);
	}

	@Override
	public IntegerToken getSkyData(final String clientType, final String softType,
			final String appVersion, final String cmdCode,
			final String inputParam, BaseRequestObjectListener<SkyDataResp> mResults,
			final ValueHolder skylog) {

		return dealSkyOperation(new RequestSkyData() {

			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(clientType, softType,
						appVersion, cmdCode, inputParam);
			}

			@Override
			public ValueHolder getSkylog() {
				return skylog;
			}

			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<SkyDataResp>(
						mResults) {
				};
			}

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
