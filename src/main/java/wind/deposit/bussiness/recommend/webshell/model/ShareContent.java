/*
 * Share payload sent by the web page: text, link, image attachments, music, logo and mini-program
 * URLs, with the WeChat scene kept as a string code.
 */
package wind.deposit.bussiness.recommend.webshell.model;

import java.util.ArrayList;

/**
 * 前端分享图文类型
 */
public class ShareContent {
    public String scene; // 0 分享好友，1 分享朋友圈，2收藏
    public String title;
    public String description;
    public String url;
    public ArrayList<String> attachments;
    public String musicurl;
    public String logourl; //分享logo图片
    public String timeLineDesc;//朋友圈分享描述字段
    public String mpurl;//微信跳转小程序URL
    public String mpqrimageurl;//微信跳转小程序二维码图片URL
}
