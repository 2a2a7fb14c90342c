/*
 * Declares the generic JSON channel: commonRequest takes a SkyJsonRequest, a listener typed for
 * SkyJsonRsponse and a log holder, and returns an IntegerToken.
 */
package business.common;

import app.sky2.ValueHolder;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

 public interface SkyJsonRequestListener extends IBaseBo {

	    /*
	     *通用JSON通道
	     *输入参数：SkyJson 类型
	     *输出参数：SkyJsonRsponse
	      */
		
		public IntegerToken commonRequest(SkyJsonRequest request,BaseRequestObjectListener<SkyJsonRsponse> listener,ValueHolder log);

}
