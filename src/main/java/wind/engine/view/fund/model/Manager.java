package wind.engine.view.fund.model;

/**
 * 
 * 基金经理信息。
 *
 */
public class Manager {

    /** 基金经理唯一id。 */
    public String id;

    /** 基金经理姓名。 */
    public String name;

    /** 从业年份。 */
    public String year;

    /** 基金净值名称。 */
    public String fundNavName;

    /** 到任日期。 */
    public String postDate;

    /** 卸任日期。 */
    public String dimissionDate;

    /** 投资类型 。 */
    public String investType;

    /** 现任回报。 */
    public String returnIncumbent;

    /** 回报排名。 */
    public String returnRanking;

    /** 基金经理简介。 */
    public String resume;

    /** 头像数据。 */
    public byte[] iconData;

}
