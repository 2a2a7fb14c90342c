package wind.deposit.bussiness.interconnect.ad.model;

import java.io.Serializable;

/**
 * One ad of the banner: its picture and the shell-protocol link (JSON) that a tap opens.
 */
public class AD implements Serializable {
    public static final long serialVersionUID = 1L;
    public String imageUrl;
    public String link;

    public AD(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
