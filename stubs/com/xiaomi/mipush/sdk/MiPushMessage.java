// Stand-in for the Xiaomi push SDK's message (not on a public registry): the fields the app reads.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String messageId;
    private String title;
    private String description;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
