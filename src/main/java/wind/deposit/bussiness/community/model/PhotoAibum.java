package wind.deposit.bussiness.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone album: its name, the MediaStore id of its cover picture, the number of pictures (kept as
 * text) and the pictures.
 */
public class PhotoAibum implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int bitmap;
    private String count;
    private final List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<PhotoItem> getBitList() {
        return bitList;
    }
}
