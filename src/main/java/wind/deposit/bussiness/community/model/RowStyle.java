/*
 * Holds the display settings of one row group as parsed from JSON. parentId links a group to its
 * parent, and qqbIds is kept as a single String.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RowStyle {
	@JSONField
	public int id;
	@JSONField
	public int parentId;
	@JSONField
	public int showIndex;
	@JSONField
	public int status;
	
	@JSONField
	public String insertTime;
	@JSONField
	public String intro;
	@JSONField
	public String qqbIds;
	@JSONField
	public String showFormat;
	@JSONField
	public String showType;
	@JSONField
	public String title;
	@JSONField
	public String updateTime;
	
}
