package com.selmetix.sky.protocol.model;

/**
 * This is a plain field holder with no checks. recCount and totalCount are not checked against
 * each other.
 */
public class WUDSReportHeader {
	/**
	 * 版本号
	 */
	public int version;
	/**
	 * 总数
	 */
	public int totalCount;
	/**
	 * 消息体数量
	 */
	public int recCount;
	/**
	 * 是否包含权限属性
	 */
	public boolean hasPrivilegeInfos;
	/**
	 * 保留字段 int
	 */
	public int reserve1;
	/**
	 * 保留字段 int
	 */
	public int reserve2;
	/**
	 * 保留字段 int
	 */
	public int reserve3;
	/**
	 * 保留字段 int
	 */
	public int reserve4;
}
