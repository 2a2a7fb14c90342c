/*
 * Maps a saved favorite to the ORMLite table t_favorite_fund, with one column for each annotated
 * field.
 */
package wind.deposit.bussiness.assets.favorite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 自选基本信息
 */
@DatabaseTable(tableName = "t_favorite_fund")
public class FavoriteModel implements Serializable {

    public static final long serialVersionUID = -3166308106748544619L;

    @DatabaseField
    public String favoriteTypeID;
    /**
     * With generatedId, ORMLite fills id from the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String productCode;

    @DatabaseField
    public String productName;

    @DatabaseField
    public int userId;


}
