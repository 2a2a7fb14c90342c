// Stand-in for the Sina Weibo SDK (not served by Maven Central): the text part of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
}
