/*
 * Plain bean extending SizeModel, with a getter and setter for each field. The two SkyTradeCharge
 * fields start as new objects, the enum fields start null and the numeric fields start at zero.
 * Setters store the given reference as is, so passing null for a charge replaces the default
 * object and the matching getter then returns null.
 */
package datamodel.baseMod;

import trade.enums.BonusType;
import trade.enums.ChargeType;

import datamodel.reflect.SizeModel;

public class SkyTradeExtendInfo extends SizeModel {
	/**
	 * Created with the instance so that callers can fill the charge through getB_Charge1 without
	 * first calling its setter.
	 */
	public SkyTradeCharge b_Charge1 = new SkyTradeCharge();

	public SkyTradeCharge d_Charge2 = new SkyTradeCharge();
	
	/**
	 * Stays null until setE_ChargeType is called, unlike the two charge fields.
	 */
	public ChargeType e_ChargeType;
	
	public BonusType f_BonusType;
	
	public double g_AnticipateRate;
	
	/**
	 * Kept as a raw long; no unit conversion happens in this class.
	 */
	public long h_BuyDate;
	
	public int j_AccountInfo;
	
	public double k_NetAmount;

	public SkyTradeCharge getB_Charge1() {
		return b_Charge1;
	}
	
	public SkyTradeCharge getD_Charge2() {
		return d_Charge2;
	}
	
	public ChargeType getE_ChargeType() {
		return e_ChargeType;
	}
	
	public BonusType getF_BonusType() {
		return f_BonusType;
	}
	
	public double getG_AnticipateRate() {
		return g_AnticipateRate;
	}
	
	public long getH_BuyDate() {
		return h_BuyDate;
	}
	
	public int getJ_AccountInfo() {
		return j_AccountInfo;
	}
	
	public double getK_NetAmount() {
		return k_NetAmount;
	}

	public void setB_Charge1(SkyTradeCharge b_Charge1) {
		this.b_Charge1 = b_Charge1;
	}
	
	public void setD_Charge2(SkyTradeCharge d_Charge2) {
		this.d_Charge2 = d_Charge2;
	}
	
	public void setE_ChargeType(ChargeType e_ChargeType) {
		this.e_ChargeType = e_ChargeType;
	}
	
	public void setF_BonusType(BonusType f_BonusType) {
		this.f_BonusType = f_BonusType;
	}
	
	public void setG_AnticipateRate(double g_AnticipateRate) {
		this.g_AnticipateRate = g_AnticipateRate;
	}
	
	public void setH_BuyDate(long h_BuyDate) {
		this.h_BuyDate = h_BuyDate;
	}
	
	public void setJ_AccountInfo(int j_AccountInfo) {
		this.j_AccountInfo = j_AccountInfo;
	}
	
	public void setK_NetAmount(double k_NetAmount) {
		this.k_NetAmount = k_NetAmount;
	}
}
