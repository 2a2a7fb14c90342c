/*
 * Contract for sending one string request with a typed result listener, a log holder and a flag,
 * returning an IntegerToken.
 */
package wind.deposit.bussiness.messagepolling.net.bo;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import app.sky2.ValueHolder;

public interface ICommunityBo extends IBaseBo {
	public IntegerToken execute(final String data,
			BaseRequestObjectListener<String> bl,final ValueHolder skylog,final int flag);
}
