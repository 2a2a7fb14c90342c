/*
 * Stores one notice as a row of the ORMLite table t_notice, identified for the base model by its
 * messageId. The same class is what the notice-list and single-notice response wrappers carry, and
 * loaded starts at 0 for each new notice.
 */
package wind.deposit.bussiness.message.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

/**
 * 消息实体
 */
@DatabaseTable(tableName = "t_notice")
public class MessageEntity extends BaseOrmModel {

    @Override
    public String getKey() {
        // getKey names the key column and getValue gives its value as text, e.g. messageId 42
        // yields "42".
        return "messageId";
    }

    @Override
    public String getValue() {
        return messageId + "";
    }

    /**
     * unique = true makes the table refuse a second row with the same messageId.
     */
    @DatabaseField(unique = true)
    public long messageId;

    @DatabaseField
    public String messageType;
    @DatabaseField
    public String messageSubType;
    @DatabaseField
    public String title;
    @DatabaseField
    public String insertTime;
    @DatabaseField
    public String expireTime;

    @DatabaseField
    public String content;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String businessType;
    @DatabaseField
    public String updateTime;
    @DatabaseField
    public String validTime;
    @DatabaseField
    public String messageLink;//超链接

    /**
     * 是否已加载
     */
    @DatabaseField
    public int loaded = 0;




}
