/*
 * Implements the plugin version check by building a RequestSkyData and passing it to the inherited
 * dealSkyOperation. The anonymous class supplies the request body, the app class and command ids,
 * a log value and a callback that routes the PluginListRsponse to the caller's listener. The token
 * that dealSkyOperation returns is passed back to the caller unchanged.
 */
package wind.deposit.bussiness.recommend.webshell.dao;

import app.common.strings.ExceptionReporter;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

import java.util.List;


import net.ixtero.model.PluginListReqest;
import net.ixtero.model.PluginListRsponse;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;


public class WebShellDaoImple extends BaseBo implements IWebShellDao{

	/**
	 * Command id reported by getCommandId for this request.
	 */
	public static final int CMD_GetPluginVersion = 9626;
	
	public WebShellDaoImple(BaseHandle skyContext){
		super(skyContext);
	}
	
	@Override
	public IntegerToken getPlugVersion(final PluginListReqest reqParam, BaseRequestObjectListener<PluginListRsponse> mResults,ValueHolder skyLog){
		return dealSkyOperation(new RequestSkyData() {

			@Override
			public List<?> reqeustData() {
				// The request body is a list that holds the single reqParam object.
				return CommonUtil.add(reqParam);
			}

			@Override
			public int getAppClass() {
				return 1851;
			}

			@Override
			public int getCommandId() {
				return CMD_GetPluginVersion;
			}
			@Override
			public ValueHolder getSkylog() {
				getAppClass();
				getCommandId();
				StringBuffer sb = new StringBuffer();
				// Reads pluginVersions[i] for every index of pluginKeys, so pluginVersions must be
				// at least as long as pluginKeys. Keys "a" and "b" with versions "1" and "2" build
				// "a|1@b|2@".
				for(int i=0; i<reqParam.pluginKeys.length; i++) {
					sb.append(reqParam.pluginKeys[i]);
					sb.append("|");
					sb.append(reqParam.pluginVersions[i]);
					sb.append("@");
				}
				String ss=ExceptionReporter.newBuilder("判断插件是否存在更新：").append(sb.toString()).toString();
				return null;
			}
			
			@Override
			public RequestCallback getListener() {
				// The default handler is given mResults, so the parsed response and any failure
				// reach the caller's listener.
				return new BaseBo.DefaultSkyCallbackHandler<PluginListRsponse>(mResults) {
				};
			}
		});
	}
}
