/*
 * Describes one share request. The platform, the WeChat scene and the content type pick which of
 * the text, link, thumbnail, music and attachment fields apply, as the field comments list.
 * Platform, scene and type are plain int codes backed by the constants here, with no range checks.
 */
package wind.deposit.bussiness.recommend.webshell.model;

public class ShareEntity {
    /**
     * Platform codes stored in platform; 0 is also the field's starting value.
     */
    public static final int PLATFORM_WX = 0;
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WB = 2;

    public static final int SCENE0 = 0;
    public static final int SCENE1 = 1;
    public static final int SCENE2 = 2;

    public static final int TYPE0 = 0;      // 纯文字
    public static final int TYPE1 = 1;      // 单图
    public static final int TYPE2 = 2;      // 单链
    public static final int TYPE3 = 3;      // 链接卡片（单链 + 单图）
    public static final int TYPE4 = 4;      // 音乐
    public static final int TYPE5 = 5;      // 链接卡片（单链、多图）
    /**
     * Platform is a bare marker annotation with no members, so it does not limit the value to the
     * PLATFORM constants.
     */
    @Platform
    public int platform = PLATFORM_WX; // 分享平台，0=微信（默认），1=QQ，2=微博，详见 ShareEntity.PLATFORM_XXX
    public int scene;       // 分享场景（微信专用），0=分享好友（默认），1=分享朋友圈，2=收藏，详见 ShareEntity.SCENE%d
    /**
     * 分享类型，0=纯文字（默认），1=单图，2=单链（用于分享公众号、息壤），3=链接卡片（单链 + 单图），4=音乐，5=链接卡片（单链、多图）
     * 详见 ShareEntity.TYPE%d
     */
    public int type;
    public String title;    // 标题，分享类型=0, 2, 3, 4, 5
    public String username; // 公众号原始ID（不是公众号名称），分享类型=2
    public String description;  // 摘要，分享类型=0, 3, 4；描述，分享类型=5
    public String thumburl; // 发现页面，自主开发链接地址
    public String thumb;    // 缩略图URL地址，分享类型=1, 2, 3, 4；头像地址（URL地址），分享类型=5
    public String content;  // 分享文本，分享类型=0, 1, 5
    public String url1;     // 链接H5地址，分享类型=2, 3, 4, 5
    public String url2;     // 播放地址，分享类型=4
    public String[] attachments;    // 图片，多图，分享类型=5
    public String callBack;//回调函数

    public @interface Platform {}
}
