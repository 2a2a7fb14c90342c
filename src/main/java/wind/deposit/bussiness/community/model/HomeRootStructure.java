/*
 * Stores a home-page response in ORMLite, keyed by windId, with its raw JSON kept as text.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HomeRootStructure {

    @DatabaseField(id = true)
    public String windId;
    @DatabaseField
    public String originalJson;
    /**
     * Parsed from JSON but not a database column, so it is not saved in the table.
     */
    @JSONField
    public Result result;
}
