// Stand-in for MobTech ShareSDK's WeChat module (not served by Maven Central): app data in a message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
