/*
 * Declares the request method FundBo implements, taking a command code, JSON text and a String
 * listener and returning a token.
 */
package wind.engine.f5.adavancefund.bo;

import app.sky2.ValueHolder;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public abstract interface IFundBo extends IBaseBo {
	public IntegerToken execute(String cmdCode,String jsonStr,BaseRequestObjectListener<String> handler,ValueHolder operationLog,int requestType);

}
