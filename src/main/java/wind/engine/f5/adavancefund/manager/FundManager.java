/*
 * Sends a fund-information request for one code and hands the text result to a caller's listener.
 * getInstance keeps one shared FundManager but fetches mFundBo from InterfaceFactory again on
 * every call, so getFundInfo relies on getInstance having run first. getFundInfo puts the code,
 * client version, user id and extra info in a map, turns it into JSON with fastjson, and passes it
 * with a fixed message type and a labelled ValueHolder to mFundBo.execute.
 */
package wind.engine.f5.adavancefund.manager;

import android.util.Log;

import analytics.EventTracker;

import app.bootstrap.WindApp;

import com.alibaba.fastjson.JSON;


import java.util.HashMap;

import app.sky2.ValueHolder;

import com.selmetix.sky.api.BaseHandle;
import app.core.sky.settings.LoginInfoHolder;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.adavancefund.bo.FundBo;
import wind.engine.f5.adavancefund.bo.IFundBo;
import wind.engine.f5.adavancefund.interf.IFundDataListener;

public class FundManager {
	private static FundManager fundManager;
	
	private static  IFundBo mFundBo;
	
	public static FundManager getInstance(){
		if(fundManager==null){
			fundManager = new FundManager();
		}
		mFundBo = InterfaceFactory.getInterface(IFundBo.class, FundBo.class,null);
		return fundManager;
	}

	public  void getFundInfo(String windcode,String extraInfo,final IFundDataListener listener){
		// Without a login there is no user id to send, so the request is dropped and the listener
		// is never called.
		if(LoginInfoHolder.get()==null){
			return;
		}
		HashMap<String, Object> protocalParam = new HashMap<String, Object>();
		String clientVersion = WindApp.getInstance().config.getVersion();
		String userId = LoginInfoHolder.get().getUserId() +"";
		String messageType = 1025  +"";
		protocalParam.put("WindCode", windcode);
		protocalParam.put("ClientVersion", clientVersion);
		protocalParam.put("UserId", userId);
		protocalParam.put("ExtraInfo", extraInfo);
		
		String paramJson = JSON.toJSONString(protocalParam);
		Log.e("FundManager", "paramJson = " + paramJson);
		mFundBo.execute(messageType, paramJson,new BaseRequestObjectListener<String>() {

			@Override
			public void onError(Error error, Token<?> token, BaseHandle category, Object tag) {
				// A timeout is also recorded as an analytics event before the error goes on to the
				// listener.
				if(error== Error.RequestTimeout){
					EventTracker.track("922400100004");
				}
				listener.onError(error, token, category, tag);
			}

			@Override
			public void render(String result) {
				// A null result produces no callback at all, so the caller hears nothing in that
				// case.
				if(listener!=null && result!=null){
					listener.callBack(result);
				}
			}
		}, new ValueHolder("获取基金详情信息："+paramJson),0);
	}
}
