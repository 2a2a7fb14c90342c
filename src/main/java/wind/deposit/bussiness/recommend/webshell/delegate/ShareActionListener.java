/*
 * Handles the result of a ShareSDK share action. Cancel, completion and error all end in
 * clearShareScene, and an error first shows its message in a short toast. Clearing drops the
 * static screen images held by BaseSwipeWebActivity. If the context set through setContext is that
 * activity, the page's showTradeButton script is then run on the UI thread.
 */
package wind.deposit.bussiness.recommend.webshell.delegate;

import app.util.AppUtils2;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;


import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity;
import wind.deposit.jalrevio.bo.JalreVioUtil;

/**
 * 分享监听器
 *
 */
public class ShareActionListener implements PlatformActionListener {
	
	public Context ctx;
	
	@Override
	public void onCancel(Platform platform, int action) {
		clearShareScene();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		clearShareScene();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		AppUtils2.showToast(JalreVioUtil.getErrorMsg(throwable), Toast.LENGTH_SHORT);
		clearShareScene();
	}
	
	/**
	 * 清除分享场景
	 */
	private void clearShareScene(){
		BaseSwipeWebActivity.clearScreenImages();
		if(ctx != null && ctx instanceof BaseSwipeWebActivity){
			((BaseSwipeWebActivity)ctx).runOnUiThread(new Thread(){
				@Override
				public void run() {
					((BaseSwipeWebActivity)ctx).loadJScript("javascript:showTradeButton();");
				}
			});
		}
	}
	
	
	/**
	 * 设置展示的上下文
	 * @param ctx
	 */
	public void setContext(Context ctx){
		this.ctx  = ctx;
	}

}
