/*
 * Contract for asking the server which plugin packages have newer versions. The result reaches the
 * given listener, and the call returns an IntegerToken.
 */
package wind.deposit.bussiness.recommend.webshell.dao;

import app.sky2.ValueHolder;

import net.ixtero.model.PluginListReqest;
import net.ixtero.model.PluginListRsponse;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public interface IWebShellDao extends IBaseBo{
	IntegerToken getPlugVersion(PluginListReqest reqParam, BaseRequestObjectListener<PluginListRsponse> mResults, ValueHolder skyLog);
	
}
