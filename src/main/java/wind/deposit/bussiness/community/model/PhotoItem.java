package wind.deposit.bussiness.community.model;

import java.io.Serializable;

/**
 * A picture of a phone album: its MediaStore id and file path.
 */
public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int photoId;
    private final String imgPath;

    public PhotoItem(int photoId, String imgPath) {
        this.photoId = photoId;
        this.imgPath = imgPath;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getImgPath() {
        return imgPath;
    }
}
