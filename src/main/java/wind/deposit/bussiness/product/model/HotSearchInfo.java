/*
 * Hot-search entry used both as JSON data and as a row in t_hot_search, with the same fields
 * serving both. getKey and getValue identify a row by windCode. The Upgrade annotation names the
 * same table in the encrypted database file.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

import wind.deposit.db.annotation.Upgrade;

@DatabaseTable(tableName = "t_hot_search")
@Upgrade(db = "wind_money_encrypted.db", table = "t_hot_search")
public class HotSearchInfo extends BaseOrmModel {
    /**
     * 基金windcode
     */
    @JSONField
    @DatabaseField
    public String windCode;
    @JSONField
    @DatabaseField
    public long insertTime;
    @JSONField
    @DatabaseField
    public int status;
    /**基金名称*/
    @JSONField
    @DatabaseField
    public String windName;

    @JSONField
    @DatabaseField
    public int orderby;
    @JSONField
    @DatabaseField
    public long updateTime;

    @Override
    public String getValue() {
        return windCode;
    }

    /**
     * Must match the windCode field name exactly, since it is returned as the key column.
     */
    @Override
    public String getKey() {
        return "windCode";
    }
}
