package wind.deposit.bussiness.dradebex.delegate;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/*
 * 用户动作相关代理协议
 */
public interface IUserActionProtocol
{
    
    /**
     * 分享（口令）
     * 
     * @param title
     *            标题
     * @param content
     *            口令
     */
    void share(String title, String content);
    
    /**
     * 分享（url）
     * 
     * @param url
     *            网址
     * @param title
     *            标题
     */
    void shareConfig(String url, String title);

    /**
     * 分享（url）
     * 
     * @param url
     *            网址
     * @param title
     *            标题
     */
    void shareConfig(String url, String title, String schemeUrl);

    /**
     * 操作（关注或者取消关注）
     * 
     * @param content
     *            内容
     * @param option
     *            操作对象
     */
    void operateAttention(String content, String option);
    
    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    void setPageTitle(String title);
    
    /**
     * 快速设置页面标题的同时加载url
     *
     * @param url
     *            网址
     * @param title
     *            标题
     */
    void setPageTitle(String url, String title);
    
    /**
     * 设置组合基金类型
     * 
     * @param title
     *            组合基金种类
     */
    void setMultiPageTitle(String title, String fundCode);
    
    /**
     * 加载图片
     * 
     * @param title
     *            图片名称
     * @param content
     *            url
     */
    void loadPicture(String title, String content);
    
    /**
     * 弹出分享券
     * 
     * @param coupon
     *            分享券内容
     */
    void popCouponShare(String coupon);
    
    /**
     * 弹出红包
     * 
     * @param coupon
     *            红包内容
     */
    void popCouponList(String coupon);
    
    /**
     * 配置右按钮
     * 
     * @param content
     *            内容
     */
    void configRightMenu(String content);
    
    /**
     * 跳到红包详情页
     *
     * @param redPacketId
     *            红包ID
     */
    void jumpCouponDetail(String redPacketId);
    
    /**
     * 处理通用事件
     * 
     * @param params
     */
    void handleSelfDefined(Map<String, String> params);
    
    // 调用分享的接口
    void onWebToShare(JSONObject json, String callback);
    
    /**
     * H5开启下载功能
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onPageStarted(WebView view, String url, Bitmap favicon);
    
    void onPageFinished(WebView view, String url);

    // 第三方处理跳转协议
    void onSkip(String urlStr);

}
