/*
 * Wraps a list of FavoriteDetail records as one serializable response object; dataList is null
 * until set and is stored as the given reference.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;
import java.util.List;

public class FavoriteDetailResult implements Serializable{
    
    public static final long serialVersionUID = 8144680334603693728L;
    public List<FavoriteDetail> dataList;
    
    public List<FavoriteDetail> getDataList() {
        return dataList;
    }

    public void setDataList(List<FavoriteDetail> dataList) {
        this.dataList = dataList;
    }

}
