package wind.deposit.bussiness.news.view;

import base.data.IData;

/**
 * 直播 分享卡片模型对象.
 */
public class PeaceCallShareModel implements IData {

    /** 主播头像 */
    private String anchorImageUrl = "";
    /** 主播名称 */
    private String anchorName = "";
    /** 直播封面 */
    private String coverUrl = "";
    /** 分享链接 */
    private String shareUrl = "";
    /** 直播开始时间 */
    private String startTime = "";
    /** 直播标题 */
    private String title = "";

    /**
     * 获取主播头像.
     * @return 主播头像
     */
    public String getAnchorImageUrl() {
        // Every field starts as an empty string, so a getter returns null only after null was set.
        return anchorImageUrl;
    }

    /**
     * 获取主播名称.
     * @return 主播名称
     */
    public String getAnchorName() {
        return anchorName;
    }

    /**
     * 获取直播封面.
     * @return 直播封面
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * 获取分享链接.
     * @return 分享链接
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 获取直播开始时间.
     * @return 直播开始时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 获取直播标题.
     * @return 直播标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置主播头像.
     * @param anchorImageUrl 主播头像
     */
    public void setAnchorImageUrl(String anchorImageUrl) {
        // Setters store the argument as given; null is not replaced with an empty string.
        this.anchorImageUrl = anchorImageUrl;
    }

    /**
     * 设置主播名称.
     * @param anchorName 主播名称
     */
    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    /**
     * 设置直播封面.
     * @param coverUrl 直播封面
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * 设置分享链接.
     * @param shareUrl 分享链接
     */
    public void setShareUrl(String shareUrl) {
        // The share card shows these values as plain strings; no URL or time format is checked
        // here.
        this.shareUrl = shareUrl;
    }

    /**
     * 设置直播开始时间.
     * @param startTime 直播开始时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置直播标题.
     * @param title 直播标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
