package wind.deposit.bussiness.community.model;

import java.io.Serializable;

/**
 * A picture shown in the gallery: its address.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
