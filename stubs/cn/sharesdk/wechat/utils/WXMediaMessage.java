// Stand-in for MobTech ShareSDK's WeChat module (not served by Maven Central): a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
