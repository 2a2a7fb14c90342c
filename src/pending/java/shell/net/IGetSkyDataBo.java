/*
 * Contract for sending a data request built from client details, a command code and input, with
 * results going to the listener and a token returned.
 */
package shell.net;

import logging.SkyLog;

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
			SkyLog skylog);
}
