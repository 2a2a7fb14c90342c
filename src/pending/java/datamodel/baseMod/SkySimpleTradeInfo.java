/*
 * Describes one executed trade: a long id, amount, price, volume and fee as doubles, and the
 * security code as a BString. It is a plain holder that extends nothing, and nothing relates its
 * numbers, so b_Amount need not equal c_Price times e_Volume.
 */
package datamodel.baseMod;

import datamodel.reflect.BString;

public class SkySimpleTradeInfo {
    /**
     * 交易编号
     */
    public long a_TradeID;

    /**
     * 成交金额
     */
    public double b_Amount;

    /**
     * 成交价
     */
    public double c_Price;

    /**
     * 证券代码
     */
    public BString d_WindCode;

    /**
     * 成交数量
     */
    public double e_Volume;

    /**
     * 成交费用
     */
    public double f_HandingCharge;

    public long getA_TradeID() {
        return a_TradeID;
    }

    public double getB_Amount() {
        return b_Amount;
    }

    public double getC_Price() {
        return c_Price;
    }

    public BString getD_WindCode() {
        return d_WindCode;
    }

    public double getE_Volume() {
        return e_Volume;
    }

    public double getF_HandingCharge() {
        return f_HandingCharge;
    }

    public void setA_TradeID(long a_TradeID) {
        this.a_TradeID = a_TradeID;
    }

    public void setB_Amount(double b_Amount) {
        this.b_Amount = b_Amount;
    }

    public void setC_Price(double c_Price) {
        this.c_Price = c_Price;
    }

    public void setD_WindCode(BString d_WindCode) {
        this.d_WindCode = d_WindCode;
    }

    public void setE_Volume(double e_Volume) {
        this.e_Volume = e_Volume;
    }

    /**
     * The fee is kept apart from b_Amount; nothing here adds or subtracts it.
     */
    public void setF_HandingCharge(double f_HandingCharge) {
        this.f_HandingCharge = f_HandingCharge;
    }
}
