package com.selmetix.sky.business.category;

import app.sky2.callback.ResponseCallback;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

/**
 * 品种查询: the categories of a list of wind codes, and the bond types of the bonds among them.
 */
public interface ICategory extends IBaseBo {

	/** 请求品种数据; the listener renders a CategoryResponse. */
	IntegerToken queryCategory(String[] windCodes, BaseRequestObjectListener<?> listener);

	/** 请求债券类型; rows of [windCode, 债券类型]. */
	IntegerToken queryDebtType(String[] windCodes, ResponseCallback callback);

	/** 请求信用债类型; rows of [windCode, 信用债类型]. */
	IntegerToken queryCreditDebtType(String[] windCodes, ResponseCallback callback);
}
