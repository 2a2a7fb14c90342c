/*
 * Serializable record of one sub-category wealth product. Codes, names and return figures are all
 * kept as strings, so the code that displays them formats or parses them. Only is_stopStock and
 * priceunit are typed, and priceunit picks yield display (0) or net value display (1).
 */
package wind.deposit.bussiness.product.model;

import java.io.Serializable;

/**
 * 子分类的理财信息.
 */
public class SubFinance implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats instances as compatible while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public String windCode;
    public String name;
    /** 7日年化收益率. */
    public String sevendayIncome;
    /** 1月收益(%). */
    public String nearlymonth;
    /**1周收益(%)*/
    public String nearlyWeek;
    /**1季度(%）*/
    public String nearlyQuarter;
    /**1年收益(%）*/
    public String nearlyYear;
    /**今年收益(%）*/
    public String yeartoDate;
    /**是否停购.*/
    public boolean is_stopStock;
    /**成立以来年化(%）*/
    public String ar;
    /*
    起购金额
    */
    public String startMoney;
    /**
     * 最新净值(单位净值)或万元收益.
     */
    public String newestValue;
    /**
     * 最新净值
     */
    public String newPrice;
    /**
     * 净值增长（涨跌）
     */
    public String change;
    /**
     * 净值增长率（涨跌幅%）
     */
    public String changeRange;

    /**1万元收益*/
    public String tenthousandIncome;
    /**
     * 销售状态(0:在售,1:停售)
     */
    public String purchaseState;

    /*
    评级
     */
    public String grade;
    /*
    基金类型
     */
    public String fundType;
    /*
   0：用收益率显示
   1：用净值显示
     */
    public int priceunit;
}
