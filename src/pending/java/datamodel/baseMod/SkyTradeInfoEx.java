/*
 * Groups a trade record's summary, trade date, trade type, asset type, the nested
 * SkyTradeExtendInfo and an automatic-follow flag, each with a plain getter and setter, on top of
 * SizeModel. Both nested objects exist from construction, so a chain like
 * getE_ExtendInfo().getB_Charge1() works on a fresh instance, while the two enum fields are null
 * until set.
 */
package datamodel.baseMod;

import trade.enums.AssetType;
import trade.enums.TradeType;

import datamodel.reflect.SizeModel;

public class SkyTradeInfoEx extends SizeModel {
	

	/**
	 * 成交单简要信息
	 */
	public SkySimpleTradeInfo aa_SkySimpleTradeInfo = new SkySimpleTradeInfo();

	/**
	 * 成交日期
	 */
	public long ab_TradeDate;

	/**
	 * 成交类型
	 */
	public TradeType b_TradeType;

	/**
	 * 资产类型
	 */
	public AssetType c_AssetType;
	
	/**
	 * 往来明细
	 */
	public SkyTradeExtendInfo e_ExtendInfo = new SkyTradeExtendInfo();
	
	/**
	 * 是否是自动跟单
	 */
	public boolean f_IsAutoTrade;
	
	/**
	 * 成交单简要信息
	 */
	public SkySimpleTradeInfo getAa_SkySimpleTradeInfo(){
		return aa_SkySimpleTradeInfo;
	}

	/**
	 * 成交日期
	 */
	public long getAb_TradeDate(){
		// Returns the stored long unchanged; this class applies no unit or conversion.
		return ab_TradeDate;
	}

	/**
	 * 成交类型
	 */
	public TradeType getB_TradeType(){
		return b_TradeType;
	}

	/**
	 * 资产类型
	 */
	public AssetType getC_AssetType(){
		return c_AssetType;
	}
	
	/**
	 * 往来明细
	 */
	public SkyTradeExtendInfo getE_ExtendInfo() {
		return e_ExtendInfo;
	}
	
	/**
	 * 是否是自动跟单
	 */
	public boolean getF_IsAutoTrade() {
		return f_IsAutoTrade;
	}

	/**
	 * 成交单简要信息
	 */
	public void setAa_SkySimpleTradeInfo(SkySimpleTradeInfo value){
		// Replaces the default summary object; passing null makes getAa_SkySimpleTradeInfo return
		// null afterwards.
		this.aa_SkySimpleTradeInfo = value;
	}

	/**
	 * 成交日期
	 */
	public void setAb_TradeDate(long value){
		this.ab_TradeDate = value;
	}

	/**
	 * 成交类型
	 */
	public void setB_TradeType(TradeType value){
		this.b_TradeType = value;
	}

	/**
	 * 资产类型
	 */
	public void setC_AssetType(AssetType value) {
		this.c_AssetType = value;
	}
	
	/**
	 * 往来明细
	 */
	public void setE_ExtendInfo(SkyTradeExtendInfo value) {
		// Replaces the default nested object, so later chained getters run against the new value,
		// or fail if it is null.
		this.e_ExtendInfo = value;
	}
	
	/**
	 * 是否是自动跟单
	 */
	public void setF_IsAutoTrade(boolean value) {
		this.f_IsAutoTrade = value;
	}
}
