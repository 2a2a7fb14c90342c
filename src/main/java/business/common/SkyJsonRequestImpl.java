/*
 * Sends a generic JSON request by handing the inherited dealSkyOperation an anonymous
 * RequestSkyData built from the caller's arguments. That object supplies the single request as the
 * payload list, the caller's log holder, a callback that reports a SkyJsonRsponse to the caller's
 * listener, and fixed app-class and command-id values. The IntegerToken from dealSkyOperation is
 * returned unchanged.
 */
package business.common;

import app.sky2.ValueHolder;

import java.util.List;

import app.sky2.callback.RequestCallback;
import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

 public class SkyJsonRequestImpl extends BaseBo implements SkyJsonRequestListener {
		public SkyJsonRequestImpl(BaseHandle context) {
			super(context);
		}
	
	    /*
	     *通用JSON通道
	     *输入参数：SkyJson 类型
	     *输出参数：SkyJsonRsponse
	      */
		
		@Override
		public IntegerToken commonRequest(final SkyJsonRequest request,final BaseRequestObjectListener<SkyJsonRsponse> listener,final ValueHolder log) {
	              return this.dealSkyOperation(new RequestSkyData() {
		   		 			@Override
						    public List<?> reqeustData() {
		   		   		        	// The payload is the list that CommonUtil.add builds from the
		   		   		        	// one request object.
		   		   		        	return CommonUtil.add(request);
		   		 		    }

		   		 			@Override
						    public RequestCallback getListener() {
		   		   		        	return new BaseBo.DefaultSkyCallbackHandler<SkyJsonRsponse>(listener) {};
		   		 		    }

		   		 			@Override
						    public ValueHolder getSkylog() {
		   		   		        	return log;
		   		 		    }

		   		 			@Override
						    public int getAppClass() {
		   		   		        	return 1851;
		   		 		    }

		   		 			@Override
						    public int getCommandId() {
		   		   		        	return 9622;
		   		 		    }
		   	      });
	    }
	   
}
