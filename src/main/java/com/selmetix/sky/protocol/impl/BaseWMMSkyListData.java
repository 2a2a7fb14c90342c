/*
 * Generic list result made of a byte result code and a list of T. Each field has two SerialUnit
 * entries: result is unit 0 and mList unit 1 by default, and the order is swapped under serialCode
 * 10.
 */
package com.selmetix.sky.protocol.impl;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import java.util.ArrayList;

/**
 * 
 * 所有与WMM交互的列表数据模型的基类
 * 
 * @param <T>
 *            ：列表项的数据类型
 */
public class BaseWMMSkyListData<T> implements SkySerialList, SelfDefineStruct {

	/**
	 * 职能描述：结果
	 */
	@SerialUnits({ @SerialUnit(0), @SerialUnit(serialCode = 10, value = 1) })
	public byte result;
	/**
	 * 职能描述：列表项
	 */
	@SerialUnits({ @SerialUnit(1), @SerialUnit(serialCode = 10, value = 0) })
	public ArrayList<T> mList;

	@Override
	public boolean isFromProtocal() {
		return false;
	}

	/**
	 * 职能描述：获得列表项
	 */
	public ArrayList<T> getList() {
		// Returns the field itself, not a copy, and it is null until something assigns mList.
		return mList;
	}

	/**
	 * 职能描述：结果
	 */
	public byte getResult() {
		return result;
	}
}
