// Stand-in for the Sina Weibo SDK (not served by Maven Central): one Weibo post (text and image).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
