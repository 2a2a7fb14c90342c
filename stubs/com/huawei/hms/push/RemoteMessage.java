// Stand-in for Huawei HMS push's message (HMS is not on a public registry): its data and the
// notification part the app logs.
package com.huawei.hms.push;

public class RemoteMessage {
    private String data;
    private Notification notification;

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
