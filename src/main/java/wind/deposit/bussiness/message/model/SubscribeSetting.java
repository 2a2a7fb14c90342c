package wind.deposit.bussiness.message.model;

import com.j256.ormlite.field.DatabaseField;
import com.selmetix.db.orm.model.BaseOrmModel;

/**
 * 订阅设置基类
 */
public class SubscribeSetting extends BaseOrmModel {

    /**
     * 业务提醒
     */
    @DatabaseField
    public int businessRemind;

    /**
     * 系统通知
     */
    @DatabaseField
    public int systemNotice;

    /**
     * 热点资讯
     */
    @DatabaseField
    public int hotInformation;
    /**
     * 基金播报
     */
    @DatabaseField
    public int fundAnnouncement;

    /**
     * 最新活动
     */
    @DatabaseField
    public int latestActivity;
}
