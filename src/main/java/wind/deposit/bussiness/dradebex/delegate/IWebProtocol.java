package wind.deposit.bussiness.dradebex.delegate;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.Map;

import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;

public interface IWebProtocol {

    /**
     * 显示首页
     */
    void showHomeTabBar();

    /**
     * 显示排行列表
     */
    void showFundRankingList();

    /**
     * 资产tab页
     */
    void showAssetsTabBar();

    /**
     * 显示理财气质tab
     */
    void showFundGuideTabBar();

    /**
     * 活动tab页
     */
    void showActivityTabBar();

    /**
     * 显示自选页面
     */
    void showFavourateTabBar();

    /**
     * 显示排行列表
     * 
     * @param fundType
     *            基金类型
     */
    void showFundRankingList(String fundType);

    /**
     * 显示主页
     */
    void showMainPage();

    /**
     * 网页跳转
     * 
     * @param url
     *            跳转目标
     * @param showBottom
     *            是否显示bottombar
     * @param screenFit
     *            自适应屏幕
     */
    void openWebView(String url, boolean showBottom, boolean screenFit);

    /**
     * 跳转登录页
     */
    void jumpToLogin(String back);

    /**
     * 到账户
     */
    void openAccount();

    /**
     * 到账户(url)
     */
    void openAccount(String url);

    String getBaseSite(String url);

    /**
     * 发送email
     */
    void sendEmail();

    /**
     * 拉微信
     */
    void openwechat();

    /**
     * @param url
     */
    void openApp(String url);

    /**
     * 复制文本到剪切板
     * 
     * @param content
     *            复制内容
     */
    void pasteToBoard(String content);

    /**
     * 从剪切板拷贝
     * 
     * @return 剪切板内容
     */
    String getInfoFromBoard();

    /**
     * 返回
     */
    void closeWindow();

    /**
     * 拨号
     * 
     * @param tel
     *            号码
     */
    void onTel(String tel);

    /**
     * 交易密码找回
     */
    void findTradePwd();

    /**
     * 设置网络副本
     * 
     * @param property
     *            所有属性
     * @param propertyValue
     *            属性值
     */
    void setWebCache(String property, String propertyValue);

    /**
     * 获取网络副本
     * 
     * @param cache
     *            缓存标识
     */
    String getWebCache(String cache);

    /**
     * 清除网络副本
     * 
     * @param cache
     *            缓存标识
     */
    void removeWebCache(String cache);

    /**
     * 清除全部网络副本
     */
    void clearWebCache();

    /**
     * 跳转到基金详情页
     * 
     * @param fundCode
     *            基金代码
     * @param type
     *            基金类型
     */
    void jumpFundDetailPage(String fundCode, String type);

    /**
     * 跳转至基金专题页面
     * 
     * @param topicId
     *            专题ID
     */
    public void jumpFundSpeSubject(String topicId);

    /**
     * <p>
     * Description: 调转至主题页面
     * </p>
     * 
     * @param fundType
     */
    void jumpThemeFund(String fundType);

    /**
     * <p>
     * Description: 交易中心-买入
     * </p>
     * 
     * @param fundCode
     */
    public void jumpFundBuyPage(String fundCode);

    /**
     * <p>
     * Description: 交易中心-赎回
     * </p>
     * 
     * @param fundCode
     */
    public void jumpFundSalePage(String fundCode);

    void jumpDTSetting(String message);

    void jumpTradeOrderContent(String message);

    public void operateAttention(String content, String option);

    public void addStocks(String content, String option);

    /**
     * 配置右按钮
     * 
     * @param content
     *            内容
     */
    void configRightMenu(String content);

    void handleOldProtocolOnJumpApp(String openAppTag, String openAppData,
            String enterEntry);

    void handleOldProtocolOnWebMoneyMasterShare(String openAppData,
            String openAppData2);

    void handleOldProtocolOnWebJumpRankingList(String cookie);

    void handleOldProtocolJumpAssetsRelative(String saltValue,
            String fundCode4, String entryFlag);

    /**
     * 获取设备唯一标识
     * 
     * @return 标识文本
     */
    public String getDeviceToken();

    /**
     * 获取客户端类型
     */
    public String getClientType();

    /**
     * 获取用户号
     */
    public String getUserId();

    /**
     * 获取sessionId
     */
    public String getSessionId();

    /**
     * 消息详情页面跳转
     * 
     * @param title
     *            标题
     * @param msgContent
     *            消息内容
     */
    void jumpMessageContent(String title, String msgContent);

    /**
     * 跳转到消息列表页面
     */
    void jumpMessageList();

    /**
     * 获取nickname
     */
    String getNickName();

    /**
     * 获取portrait
     */
    String getPortrait();

    /**
     * 获取phone
     */
    String getPhoneNum();

    /**
     * 获取loginname
     */
    String getLoginName();

    /**
     * 同步账户
     */
    void syncAccount();

    /**
     * 获取网络接入
     */
    String getNetWork();

    /**
     * app是否有安装
     * 
     * @param packageName
     *            安装类名
     */
    boolean canOpenApp(String packageName);

    /**
     * 分享微信好友
     * 
     * @param shareEntity
     *            分享内容
     */
    void shareToWX(ShareEntity shareEntity);

    /**
     * 分享QQ好友
     * 
     * @param shareEntity
     *            分享内容
     */
    void shareToQQ(ShareEntity shareEntity);

    /**
     * 分享到新浪微博
     * 
     * @param shareEntity
     *            分享内容
     */
    void shareToSina(ShareEntity shareEntity);

    /**
     * 跳转基金搜索页面
     */
    void jumpFundSearch();
    
    /**
     * H5开启下载功能
     *
     * @param url
     * 				下载的URL
     * @param mimetype
     * 				MimeType
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onSkip(String urlStr);

    /**
     * 获得用户是否有资质
     */
    boolean isOnymous();

    /**
     * 获得用户是否匿名
     */
    boolean isAnonymous();


    /**
     * 用户点击红包跳转服务器成功
     */
    void onCouponAcquiredSuccess();

    /**
     * H5页面是否开启数据安全功能
     */
    int isDataSecurity();

    /**
     * H5页面设置参数
     *
     * @param isOpen 数据安全状态
     */
    void saveDataSecurity(int isOpen);


    /**
     * h5跳转资产-查看持有份额页面
     */
    void jumpAssetIncomeDetailPage();

    /**
     * h5跳转资产-查看历史收益页面
     */
    void jumpAssetIncomeHistoryPage();

	/**
	 * H5跳转基金历史收益
	 */
	void jumpIncomeHistory();

    void loadPicture(String title, String content);

    void popCouponShare(String coupon);

    void popCouponList(String coupon);

    void jumpCouponDetail(String redPacketId);

    void setPageTitle(String title);

    void setPageTitle(String url, String title);

    void setMultiPageTitle(String title, String fundCode);

    void share(String title, String content);

    void shareConfig(String url, String title);

    void shareConfig(String url, String title, String schemeUrl);

    void submitUserAction(String actionId);

    void submitUserAction(String actionId, String actionParam);

    void onReceivedWebEvent(Map<String, String> property);

    String getInfo(String para[]);

  /**
   * h5混合框架协议，主动自定义一些操作
   * 
   * @param paramsMap
   */
  void handleSelfDefined(Map<String, String> paramsMap);

}
