/*
 * Holds twelve figures describing one security holding: eleven doubles for prices, amounts,
 * volume, returns and rates, plus a long buy date. Values are only stored and returned through
 * plain getters and setters; nothing here computes one field from another, so keeping amount,
 * price and volume consistent is left to whoever fills the object. It extends SizeModel, and its
 * field prefixes a_ through l_ follow declaration order.
 */
package datamodel.baseMod;

import datamodel.reflect.SizeModel;

/**
 * 证券持有情况相关数据。
 */
public class SkySecurityIncomeData extends SizeModel {
    /**
     * 成本价
     */
    public double a_CostPrice;

    /**
     * 不赔的价格
     */
    public double b_NolossPrice;

    /**
     * 现价
     */
    public double c_LatestPrice;

    /**
     * 持仓金额
     */
    public double d_Amount;

    /**
     * 持仓数量
     */
    public double e_Volume;

    /**
     * 持仓收益
     */
    public double f_Income;

    /**
     * 持仓收益率%
     */
    public double g_IncomeRate;

    /**
     * 浮动盈亏
     */
    public double h_FloatIncome;

    /**
     * 浮动盈亏比例%
     */
    public double i_FloatIncomeRate;

    /**
     * 买入日期
     */
    public long j_BuyDate;

    /**
     * 不赔金额
     */
    public double k_NolossAmount;

    /**
     * 预期收益率 %
     */
    public double l_AnticipateRate;

    public double getA_CostPrice() {
        return a_CostPrice;
    }

    public double getB_NolossPrice() {
        return b_NolossPrice;
    }

    public double getC_LatestPrice() {
        return c_LatestPrice;
    }

    public double getD_Amount() {
        return d_Amount;
    }

    public double getE_Volume() {
        return e_Volume;
    }

    public double getF_Income() {
        return f_Income;
    }

    public double getG_IncomeRate() {
        return g_IncomeRate;
    }

    public double getH_FloatIncome() {
        return h_FloatIncome;
    }

    public double getI_FloatIncomeRate() {
        return i_FloatIncomeRate;
    }

    /**
     * The only long field; nothing in this class fixes its unit or converts it.
     */
    public long getJ_BuyDate() {
        return j_BuyDate;
    }

    public double getK_NolossAmount() {
        return k_NolossAmount;
    }

    public double getL_AnticipateRate() {
        return l_AnticipateRate;
    }

    /**
     * Setters assign without range checks, so negative values, NaN or infinity are stored as
     * given; every field reads as 0 until set.
     */
    public void setA_CostPrice(double a_CostPrice) {
        this.a_CostPrice = a_CostPrice;
    }

    public void setB_NolossPrice(double b_NolossPrice) {
        this.b_NolossPrice = b_NolossPrice;
    }

    public void setC_LatestPrice(double c_LatestPrice) {
        this.c_LatestPrice = c_LatestPrice;
    }

    public void setD_Amount(double d_Amount) {
        this.d_Amount = d_Amount;
    }

    public void setE_Volume(double e_Volume) {
        this.e_Volume = e_Volume;
    }

    public void setF_Income(double f_Income) {
        this.f_Income = f_Income;
    }

    public void setG_IncomeRate(double g_IncomeRate) {
        this.g_IncomeRate = g_IncomeRate;
    }

    public void setH_FloatIncome(double h_FloatIncome) {
        this.h_FloatIncome = h_FloatIncome;
    }

    public void setI_FloatIncomeRate(double i_FloatIncomeRate) {
        this.i_FloatIncomeRate = i_FloatIncomeRate;
    }

    public void setJ_BuyDate(long j_BuyDate) {
        this.j_BuyDate = j_BuyDate;
    }

    public void setK_NolossAmount(double k_NolossAmount) {
        this.k_NolossAmount = k_NolossAmount;
    }

    public void setL_AnticipateRate(double l_AnticipateRate) {
        this.l_AnticipateRate = l_AnticipateRate;
    }
}
