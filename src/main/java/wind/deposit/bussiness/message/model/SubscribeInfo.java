/*
 * Persists one user's message subscription switches in the ORMLite table t_subscribe_setting,
 * identified for the base model by userId and stamped with business type and insert and update
 * times.
 */
package wind.deposit.bussiness.message.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息订阅信息
 */
@DatabaseTable(tableName = "t_subscribe_setting")
public class SubscribeInfo extends SubscribeSetting {

    /**
     * Values for the inherited int switch columns: TRUE is 1, FALSE is 0.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;


    @Override
    public String getKey() {
        return "userId";
    }

    @Override
    public String getValue() {
        // Returns userId unchanged, so it is null until assigned.
        return userId;
    }

    /**
     * 用户ID
     */
    @DatabaseField
    public String userId;
    /**
     * 业务类型
     */
    @DatabaseField
    public String businessType;
    /**
     * 插入时间
     */
    @DatabaseField
    public String insertTime;
    /**
     * 修改时间
     */
    @DatabaseField
    public String updateTime;

}
