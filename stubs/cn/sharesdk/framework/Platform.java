/*
 * Stand-in for MobTech ShareSDK's Platform (not served by any registry): a share target by name and
 * the parameters of one share. The shares themselves go through the app's own app.share.ShareManager.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    /** The share type of a web page (link with title, text and image). */
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What one share carries: text, title and links, an image and the share type. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private String url;
        private Bitmap imageData;
        private String imageUrl;
        private int shareType;

        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setSite(String site) { this.site = site; }
        public String getSite() { return site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getSiteUrl() { return siteUrl; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public Bitmap getImageData() { return imageData; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }
    }
}
