package wind.deposit.bussiness.recommend.webshell.listener;

import java.util.List;

/**
 * Callbacks from the web shell managers; SplashWebShellManager always passes a one-element list to
 * onWebViewsBack.
 */
public interface IWebShellListener {
    

    /**
     * <p>
     * 更新完成的事件监听
     * @param current 当前的webview
     * @param webViews 更新完成后的全部webviews
     */
    void onWebViewsUpdate(String current, List<String> webViews);
	
    
    /**
	 * <p>
	 * 每个页面刷新完成的事件监听
	 * @param webviews
	 */
	void onWebViewsBack(List<String> webviews);
	
	/**
	 * <p>
	 * 每个页面报错
	 * @param error 返回每次的错误信息
	 */
	void onError(net.renvatec.model.Error error);
}
