/*
 * Declares the native callbacks that a web page shell can invoke, grouped around sharing, opening
 * native or web screens, login and trading pages, media playback, card scanning, key-value caching
 * and tab bars, plus page lifecycle hooks that take an Android WebView. Every member is abstract,
 * so an implementor must supply all of them. Nine members return a value (network, getSpeed,
 * getPlaylist, isPlaying, isShowNativeHead, checkPermission, gettoken, getcache, checkpushstatus),
 * which lets a caller read state synchronously. All the others are void and act only through side
 * effects.
 */
package wind.deposit.bussiness.dradebex;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;

public interface IWebShellHandler {

    ///////////////////////////////////////////////////////////////////////////
    // H5内部分享
    ///////////////////////////////////////////////////////////////////////////
    void onUIShare(ShareContent shareItem, String source);

    void setSubscribe();

    void onTel(String number);

    /**
     * Takes seven string or flag arguments in a fixed order, so callers must pass them
     * positionally with no defaults.
     */
    void onWebUrlClick(String url, String openStyle, boolean needSubSite, boolean needFlastTransform, String sn, String slot, String imgUrl);

    void onWebToLogin(String sn);

    /**
     * Overload of the single-argument form that also carries a source string; an implementor must
     * provide both.
     */
    void onWebToLogin(String sn, String source);


    void onOperateClick(String targetId, String targetType, String operate, String traceSn, String img, String title);

    /**
     * 页面交互回调
     */
    void onReceivedWebEvent(Map<String, String> map);

    void onWebSelfDefined(Map<String, String> map);

    /**
     * h5发送邮件
     */
    void onWebToSendEmail();

    void onWebToF5(String link, String title);

    // 去搜索页面
    void onWebToSearch();

    void onWebToTypeList();

    /**
     * 去理财页面
     */
    void onWebToEarn(String title, String link);

    /**
     * 去资产页面
     */
    void onWebToAssetsDetail();

    void onWebToAssetsExactPage();

    /**
     * 分享
     */
    void onWebToShare(JSONObject object, String title);

    /**
     * 交易 撤单成功
     */
    void onWebTradeCancelOrderSuccess();

    void onWebToOpenAccount(JSONObject dsName, String subSite);

    /**
     * 去找回交易密码
     */
    void onWebToFindTradePwd();

    void findTradePwd();

    void getclienttype();

    void onWebJumpApp(String fundId, String travelogueURL, String blogId);

    void onWebMoneyMasterShare(String actionID, String title);

    void onUIOpenBlankWebView(String url, String title, String newTitle);

    void onWebWriteLog(String info);

    String network();

    /**
     * Same parameter list as android.webkit.DownloadListener.onDownloadStart, so a download
     * callback can be forwarded here argument for argument.
     */
    void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength);

    void onWebAssetOperate(String html, String attr, String slot);

    void onWebFundBuy(String fundId, String file);

    // 赎回
    void onWebFundRedeem(String fundId, String travelogueURL);

    /**
     * One of the few members that receives the WebView itself rather than only strings.
     */
    void onWebGetInfo(WebView webView, String type, String sn);

    /**
     * 开户
     *
     * @param link 开户链接
     */
    void openaccount(String link);

    void openurlafterlogin(boolean flag, String openView);

    void setGesture(int gesture);

    /**
     * Signature matches WebViewClient.onPageStarted, so client callbacks can be passed straight
     * through.
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Signature matches WebViewClient.onPageFinished.
     */
    void onPageFinished(WebView view, String url);

    void showfavouratetabbar();

    /**
     * 显示基金指南
     */
    void showfundguidetabbar();

    void gotofundsearch();

    void gotofundbuypage(String productId, String name);

    /**
     * 基金详情页面
     */
    void gotofunddetailpage(String produceid, String username);

    void onUIPopvc();

    void gotofunddtpage(String productId, String name);

    void openwebviewwithparams(String name, String url);

    void gotoportfoliobuypage(String info, String crate);

    void gotoportfolioinfopage(String info, String crate);

    void gotodtsetting(String msg);

    /**
     * Single-string overload alongside the two-argument gotofundbuypage above.
     */
    void gotofundbuypage(String info);

    void showfundrankinglist();

    void setPageTitle(String label);

    /**
     * Two-argument overload of setPageTitle; the one-argument form takes only a label.
     */
    void setPageTitle(String title, String titletype);

    /**
     * Overload of the no-argument showfundrankinglist that takes a label.
     */
    void showfundrankinglist(String label);

    void openwebviewafterlogin(String url);

    void onUIOpenWebview(String url);

    void onUIInput(String key, String value);

    void loginwithmobile(String info);

    void logout();

    /**
     * 打开私密设置
     */
    void jumpPrivateSettingPage();

    /**
     * 关于我们
     */
    void jumpAboutUsPage();

    // 密码管理
    void jumpPassWordManager();

    //分享设置
    void onUIShareConfig(ShareConfig config, ShareContent shareItem, String msg);

    void setAliceChatCanSendMessage(String message);

    void aliceChatroomShowBottom(String value);

    void rightMenu(String menuStr);

    void setActiveTab(String tabName);

    void popCouponList(String couponList);

    void onUIOpenWebviewAlice(String acticleURL, String newTitle);

    /**
     * 跳消息列表
     */
    void jumpMessageList(String agentUin1, String yyyymmdd);

    void jumpMessageContent(String yyyyMM, String msg);

    void jumpCouponDetail(String couponName);

    void onUIOpenWebviewWithScript(String title, String script);

    void onUIOpenWebviewWithScriptAndType(String title, String script, String transitionType);

    void jumpTradeOrderContent(String info, String crate);

    /**
     * Read counterpart of setSpeed(float); both use float.
     */
    float getSpeed();

    void configLiveInfo(String result);

    String getPlaylist();

    void setAnswerStatus(String value);

    boolean isPlaying();

    void operateAttention(String produceid, String aticleurl);

    int isShowNativeHead();

    /**
     * QQ分享
     */
    void qqshare(ShareEntity shareEntity);

    /**
     * 显示活动页面tab条
     */
    void showactvitytabbar();

    void showhometabbar();

    /**
     * 判断权限
     */
    boolean checkPermission(String p);

    /**
     * 新浪分享
     */
    void sinashare(ShareEntity shareEntity);

    /**
     * The image arrives as a base64 string, not as a file path.
     */
    void savePicToThumb(String base64);

    /**
     * 清空缓存
     */
    void clearcache();

    /**
     * 加载图片
     */
    void loadPicture(String sourcePic, String targetPic);

    /**
     * 身份证识别
     */
    void scanIDCard(String base64, String idcardtype);

    /**
     * Like scanIDCard, this takes base64 image data plus a type string; scanBankCard takes the
     * data alone.
     */
    void scanCardByType(String base64, String cardtype);

    void scanBankCard(String base64);

    void showAddFilesButton(String keyword);

    /**
     * 微信分享
     */
    void wxshare(ShareEntity shareEntity);

    void openwechat();

    /**
     * setcache, removecache and getcache together form a string-keyed store; getcache returns the
     * value as a String.
     */
    void setcache(String key, String value);

    void removecache(String key);

    /**
     * 页面显示
     */
    void viewDidShow();

    void addFloatEventListener();

    /**
     * 退出播放器
     */
    void exitPlayer();

    /**
     * 暂停播放
     */
    void pausePlayer();

    /**
     * 开始播放
     */
    void startPlayer();

    /**
     * 显示浮动播放界面
     */
    void showFloatPlayer();

    /**
     * 定位到
     */
    void seekTo(long position);

    void popCouponShare(String sn);

    /**
     * 设置播放速度
     */
    void setSpeed(float speed);

    void hideFloatPlayer();

    /**
     * Overload that starts playback of a given URL at a position, unlike the no-argument
     * startPlayer.
     */
    void startPlayer(String url, int position);

    void removePlayerEventListener();

    void addPlayerEventListener();

    void showOriginalTip();

    void showassetstabbar();

    //获取Token
    String gettoken();

    String getcache(String key);

    boolean checkpushstatus();
}
