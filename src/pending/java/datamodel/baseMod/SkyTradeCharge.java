/*
 * Pairs a TradeChargeType with a double charge; the type is null and the charge 0 until set, and
 * negative charges are stored unchanged.
 */
package datamodel.baseMod;

import model.enums.TradeChargeType;

import datamodel.reflect.SizeModel;

/**
 * 证券的交易费用
 */
public class SkyTradeCharge extends SizeModel {
    /**
     * 费用的类型
     */
    public TradeChargeType a_Type;

    /**
     * 具体的费用值
     */
    public double b_Charge;


    public TradeChargeType getA_Type() {
        return a_Type;
    }

    public double getB_Charge() {
        return b_Charge;
    }

    public void setA_Type(TradeChargeType a_Type) {
        this.a_Type = a_Type;
    }

    public void setB_Charge(double b_Charge) {
        this.b_Charge = b_Charge;
    }
}
