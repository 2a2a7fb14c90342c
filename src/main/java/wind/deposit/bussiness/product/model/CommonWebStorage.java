/*
 * ORM row in t_common_web_storage holding a value with its symbol, page URL and update time;
 * getKey and getValue give the base model the webKey column name and this row's key.
 */
package wind.deposit.bussiness.product.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

@DatabaseTable(tableName = "t_common_web_storage")
public class CommonWebStorage extends BaseOrmModel {

    /**
     * Unique column, so each key maps to one stored row.
     */
    @DatabaseField(unique=true)
    public String webKey;
    @DatabaseField
    public String webSymbol;
    @DatabaseField
    public String webValue;
    /**  网页URL. */
    @DatabaseField
    public String webUrl;
    /** 最近修改时间. */
    @DatabaseField
    public long updateTime;
    @Override
    public String getValue() {
        return webKey;
    }
    @Override
    public String getKey(){
        return "webKey";
    }

}
