package com.selmetix.sky.business.category;

import com.selmetix.sky.business.model.CategoryData;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import java.util.ArrayList;

/**
 * The category query's reply: the asked securities that are new to the client, changed, and
 * removed, each with its category data.
 */
public class CategoryResponse implements SkySerialList, SelfDefineStruct {
	@SerialUnits(@SerialUnit(0))
	public ArrayList<CategoryData> addList_WindcodeData;
	@SerialUnits(@SerialUnit(1))
	public ArrayList<CategoryData> modifyList_WindcodeData;
	@SerialUnits(@SerialUnit(2))
	public ArrayList<CategoryData> removeList_WindcodeData;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
