package com.selmetix.sky.business.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 品种数据: one security's category as the category query answers it (serial units 0 to 10), kept
 * by wind code in the category table. modifyTime, debtType and creditDebtType are filled on the
 * client: when the entry was fetched and the bond types of the second debt-type step.
 */
@DatabaseTable(tableName = "category_data")
public class CategoryData extends BaseOrmModel implements SkySerialList, SelfDefineStruct {

	@DatabaseField(columnName = "windCode")
	@SerialUnits(@SerialUnit(0))
	public String windCode;
	/** 中文名 */
	@DatabaseField
	@SerialUnits(@SerialUnit(1))
	public String cName;
	/** 英文名 */
	@DatabaseField
	@SerialUnits(@SerialUnit(2))
	public String eName;
	@DatabaseField
	@SerialUnits(@SerialUnit(3))
	public String sectorType;
	/** 品种类型; 4, 5, 6, 7, 9, 10, 11, -7 and 26 are bonds */
	@DatabaseField
	@SerialUnits(@SerialUnit(4))
	public int type;
	@DatabaseField
	@SerialUnits(@SerialUnit(5))
	public int catalogType;
	/** 上市状态 */
	@DatabaseField
	@SerialUnits(@SerialUnit(6))
	public int listStatus;
	/** 交易时间 */
	@DatabaseField
	@SerialUnits(@SerialUnit(7))
	public String tradeTime;
	@DatabaseField
	@SerialUnits(@SerialUnit(8))
	public String catalog;
	/** 交易币种 */
	@DatabaseField
	@SerialUnits(@SerialUnit(9))
	public String tradeCurrency;
	@DatabaseField
	@SerialUnits(@SerialUnit(10))
	public String MPM;
	/** When the entry was fetched (ms) */
	@DatabaseField
	public long modifyTime;
	/** 债券类型, -2 to -9; -99 unknown */
	@DatabaseField
	public byte debtType;
	/** 信用债类型 */
	@DatabaseField
	public String creditDebtType;

	@Override
	public String getKey() {
		return "windCode";
	}

	@Override
	public String getValue() {
		return windCode;
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
