/*
 * Mutable bundle of everything one share needs: page title and link, channel, text, an image as a
 * path or base64 string or as a list, music and mini-program URLs, plus an action type telling how
 * the page is opened. Fields are public and also reachable through matching getters and setters,
 * which read and write them directly with no checks or conversion. ShareType and ImageType start
 * at 0 when never set.
 */
package wind.deposit.bussiness.recommend.webshell.model;

import java.util.ArrayList;

/**
 * Holds no logic beyond field access, so callers must fill in whatever fields their share type
 * needs before handing it on.
 */
public class ShareDataWrapper {
    /**
     * 山寨页面标题
     */
    public String Title;
    /**
     * 山寨页面URL
     */
    public String Url;

    public String timeLineDesc;//朋友圈分享描述字段
    /**
     * 分享数据类型
     */
    public int ShareType;

    /**
     * 分享渠道
     */
    public String shareChannel;
    /**
     * 分享内容
     */
    public String Content;
    /**
     * 分享图片类型
     */
    public int ImageType;
    /**
     * 分享图片路径(地址或者base64编码的字符串)
     */
    public String ImagePath;
    /**
     * 分享的图片列表
     */
    public ArrayList<String> shareImageList; // 分享的图片Url 或目录

    /**
     * 以下属性为前端打开网页所需数据
     */
    /**
     * 截屏：1
     * 取参数拼接路径：2
     * 取参数拼接路径并定义方案：3
     * 自定义：4
     */
    public int ActionType = -1;

    /**
     * 音乐连接
     */
    public String musicUrl;
    /**
     * 分享二维码图片url
     */
    public String mpqrimageurl;
    /**
     * 分享链接url
     */
    public String mpurl;

    /**
     * Returns -1 until setActionType is called, because the field starts at -1 and the listed
     * codes run from 1 to 4; callers can test for -1 to spot an unset action.
     */
    public int getActionType() {
        return ActionType;
    }

    public String getContent() {
        return Content;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public int getImageType() {
        return ImageType;
    }

    public String getMpqrimageurl() {
        return mpqrimageurl;
    }

    public String getMpurl() {
        return mpurl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public ArrayList<String> getShareImageList() {
        return shareImageList;
    }

    public int getShareType() {
        return ShareType;
    }

    public String getTimeLineDesc() {
        return timeLineDesc;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public void setMpqrimageurl(String mpqrimageurl) {
        this.mpqrimageurl = mpqrimageurl;
    }

    public void setMpurl(String mpurl) {
        this.mpurl = mpurl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    /**
     * Keeps the passed list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setShareImageList(ArrayList<String> shareImageList) {
        this.shareImageList = shareImageList;
    }

    public void setShareType(int shareType) {
        ShareType = shareType;
    }

    public void setTimeLineDesc(String timeLineDesc) {
        this.timeLineDesc = timeLineDesc;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
