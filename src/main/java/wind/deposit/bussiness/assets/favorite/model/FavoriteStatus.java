/*
 * Reports whether one fund code is already a favorite, and under which favoriteTypeID, as a
 * serializable bean.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;

public class FavoriteStatus implements Serializable {
    public static final long serialVersionUID = -2603746691818370951L;
    /**
     * This int flag has no values defined in this class, and it reads 0 when never set, so callers
     * cannot tell an unset status from a 0 status.
     */
    public int favoriteStatus; // 判断基金是否已经被添加到自选
    public String favoriteTypeID;
    public String windCode; // 基金代码

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public String getFavoriteTypeID() {
        return favoriteTypeID;
    }

    public String getWindCode() {
        return windCode;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public void setFavoriteTypeID(String favoriteTypeID) {
        this.favoriteTypeID = favoriteTypeID;
    }

    public void setWindCode(String windCode) {
        this.windCode = windCode;
    }

}
