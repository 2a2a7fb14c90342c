/*
 * Groups a list of FavoriteFund entries under one favoriteTypeID as a serializable bean. Both
 * fields are null until set, and the setter keeps the given list reference, so later edits to that
 * list show through.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;
import java.util.List;

public class FavoriteInfo implements Serializable {
    public static final long serialVersionUID = 5771709821948994571L;
    public List<FavoriteFund> favoriteList;
    public String favoriteTypeID;

    public List<FavoriteFund> getFavoriteList() {
        return favoriteList;
    }

    public String getFavoriteTypeID() {
        return favoriteTypeID;
    }

    public void setFavoriteList(List<FavoriteFund> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public void setFavoriteTypeID(String favoriteTypeID) {
        this.favoriteTypeID = favoriteTypeID;
    }

}
