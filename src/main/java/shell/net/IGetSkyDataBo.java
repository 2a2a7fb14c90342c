package shell.net;

import app.sky2.ValueHolder;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public interface IGetSkyDataBo extends IBaseBo{

	IntegerToken getSkyData(
			String clientType, 
			String softType,
			String appVersion, 
			String cmdCode, 
			String inputParam, 
			BaseRequestObjectListener<SkyDataResp> mResults, 
			ValueHolder skylog);
}
