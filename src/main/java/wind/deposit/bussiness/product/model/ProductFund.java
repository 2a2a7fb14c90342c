/*
 * Describes one fund product as a public-field record that fastjson fills from JSON and ORMLite
 * stores in t_fund_product of wind_money.db. The JSON-mapped fields carry the code, name, star
 * rating, favorite flag, purchase state and performance figures. Returns and net values are kept
 * as strings, exactly as received. rateDiscount has no DatabaseField, so ORMLite does not store it
 * and it exists only on the parsed object.
 */
package wind.deposit.bussiness.product.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

import wind.deposit.db.annotation.CompoundPrimaryKey;
import wind.deposit.db.annotation.Upgrade;

/**
 * 理财产品中的基金产品
 */
@DatabaseTable(tableName = "t_fund_product")
@Upgrade(db ="wind_money.db", //数据库名称
		table = "t_fund_product"  )  //表名字
@CompoundPrimaryKey
public class ProductFund implements CloudSerialList,Serializable {
    /**
     * ORMLite treats this field as the row id. windCode and categoryName are the two fields marked
     * primaryKey = true for the compound key annotation.
     */
    @DatabaseField(id = true)
    public String primaryKey;
    /**
     * 实体对应的表的主键，必须保证主键唯一？
     */
    @DatabaseField
    @CompoundPrimaryKey(primaryKey = true)
    @JSONField
    public String windCode;
    /**
     * 基金全称.
     */
    @JSONField
    @DatabaseField
    public String windName;

    /**
     * 基金的分类.
     */
    @DatabaseField
    @CompoundPrimaryKey(primaryKey = true)
    public String categoryName;

    /**
     * 星级数.
     */
    @JSONField
    @DatabaseField
    public int rating;

    /**
     * 基金的收藏情况
     * 0，没中收藏
     * 1，已收藏
     */
    @JSONField
    @DatabaseField
    public int favorite;
    /**
     * 基金的申购状态
     * 0：没有申购（限购）
     * 1：可申购,
     * 2：认申购,
     * 3：不可申购,
     */
    @JSONField
    @DatabaseField
    public int purchaseState;

    /**
     * 本基金的折扣后的优惠信息，如优惠折扣。
     */
    @JSONField
    public String rateDiscount;
    /**
     * 基金的单位净值
     */
    @DatabaseField
    @JSONField
    public String latestUnit;

    /**
     * 净值日期。
     */
    @DatabaseField
    @JSONField
    public String navDate;
    /**
     * 周业绩。
     */
    @JSONField
    @DatabaseField
    public String latestWeekBenifit;
    /**
     * 月业绩。
     */
    @JSONField
    @DatabaseField
    public String latestMonthBenifit;

    /**
     * 近3个月业绩。
     */
    @JSONField
    @DatabaseField
    public String latest3MonthBenifit ;

    /**
     * 近6个月业绩。
     */
    @JSONField
    @DatabaseField
    public String latest6MonthBenifit  ;

    /**
     * 近一年业绩。
     */
    @JSONField
    @DatabaseField
    public String latestYearBenifit ;

    /**
     * 成立以来的业绩。
     */
    @JSONField
    @DatabaseField
    public String benifitToNow;

    /**
     * 本年的业绩。
     */
    @JSONField
    @DatabaseField
    public String thisYearBenifit;
    /**
     * 货币型基金的万份单位收益率
     */
    @JSONField
    @DatabaseField
    public String mmfUnityield;
    /**
     * 货币型基金的年华收益率
     */
    @JSONField
    @DatabaseField
    public String mmfAnnualizedYield;

    /**
     * The CloudSerialList hook has an empty body, so a call ignores both arguments and leaves this
     * object unchanged.
     */
    @Override
    public void serial(List<String> subList, int windValueType) {

    }

}
