/*
 * Sets up vivo push and turns it on, then hands the registration id on to be reported. init builds
 * a PushConfig with the privacy statement agreed and initializes the client. isSupportVivoPush
 * asks the client whether the device can use vivo push. register turns push on, and when the state
 * callback reports 0 it queries the registration id. That id goes to onNewToken, which reports it
 * and then registers it, either through the report action or by uploading it directly.
 */
package wind.push.util;

import android.content.Context;

import base.data.IData;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

import wind.deposit.FundApplication;
import wind.push.PushInit;
import wind.push.net.PushRegisterReq;

import app.context.Marker;
import app.push.channel.PushCommUtil;
import app.push.channel.PushHelper;

/**
 * vivo推送工具类.
 *
 */
public class VivoPushUtil implements IData {
	
	/**
	 * 初始化vivo推送.
	 */
	public static void init(Context context) {
		try {
			PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
			PushClient.getInstance(context).initialize(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 当前设备是否支持vivo推送.
	 */
	public static boolean isSupportVivoPush(Context context) {
		// Stays false if isSupport throws, so a failure reads as "not supported", and the logged
		// result reflects that.
		boolean result = false;
		try {
	        result = PushClient.getInstance(context).isSupport();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		
		PushInit.writeDebugFileLog(" ###VIVO wind.push isSupportVivoPush # result = " + result);
		
		return result;
	}
	
	/**
	 * vivo获取token成功之后，回调该方法.
	 */
	private static void onNewToken(Context context, String token) {
		
		PushInit.writeDebugFileLog(" ### VivoPushUtil ### onNewToken = " + PushHelper.textOrNull(token));
		
		PushHelper.reportTokenInfo(PushInit.PUSH_PLATFORM_VIVO, token);
		
		// When a report action is set, the token and a prebuilt register request go through it.
		// When none is set, the registration info is uploaded here.
		Marker pushReportAction = PushInit.getPushReportAction();
		if (pushReportAction != null) {
			PushInit.writeDebugFileLog(" ### VivoPushUtil ### wind.push report action callback.");
			
			PushRegisterReq req = PushCommUtil.buildRegiReq(PushInit.PUSH_PLATFORM_VIVO, token);
			((FundApplication.PushReporter) pushReportAction).reportToken(9, token, req);
		} else {
			PushInit.writeDebugFileLog(" ### VivoPushUtil ### wind.push register by sky .");
			
			PushCommUtil.uploadPushRegisterInfo(context, PushInit.PUSH_PLATFORM_VIVO, token);
		}
	}
	
	/**
	 * vivo注册push推送.
	 */
	public static void register(Context context) {
		PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

			@Override
			public void onStateChanged(int state) {
				PushInit.writeDebugFileLog(" ###VIVO wind.push register # state = " + state);
				
				// Any other state is only logged, and no registration id is queried for it.
				if (state == 0) { // 0为注册成功
					PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {

						@Override
						public void onSuccess(Object token) {
							// The returned object is cast to String, so a non-String result would
							// throw ClassCastException here.
							onNewToken(context, (String) token);
						}

						@Override
						public void onFail(Object state) {
							PushInit.writeDebugFileLog(" ###VIVO wind.push register failed. ");
						}
					});
				}
			}
		});
	}
}
