/*
 * Stand-in for MobTech ShareSDK's WeChat-friends platform (not served by any registry): only its
 * platform name, which the login and account screens compare with the platform that answered.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
