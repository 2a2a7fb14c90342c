/*
 * Wraps a list of FavoriteInfo groups as one serializable response object.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;
import java.util.List;

public class FavoriteInfoResult implements Serializable{
    
    /**
     * This is the same value as in FavoriteDetailResult; serialization checks the ID per class, so
     * the two do not clash.
     */
    public static final long serialVersionUID = 8144680334603693728L;
    public List<FavoriteInfo> dataList;
    
    public List<FavoriteInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<FavoriteInfo> dataList) {
        this.dataList = dataList;
    }

}
