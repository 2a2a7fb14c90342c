/*
 * Holds one product row as parsed from JSON, including its display name, intro, style and type.
 * areturn is the only float field. The image fields are Strings, and so are the insert and update
 * times.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RowList {
	
	@JSONField
	public int id;
	@JSONField
	public int productId;
	@JSONField
	public int status;
	@JSONField
	public int popularity;
	@JSONField
	public int showIndex;
	@JSONField
	public float areturn;
	
	@JSONField
	public String image;
	@JSONField
	public String imageArea;
	@JSONField
	public String imageBig;
	@JSONField
	public String imageProduct;
	@JSONField
	public String imageTrend;
	@JSONField
	public String insertTime;
	@JSONField
	public String intro;
	@JSONField
	public String showName;
	@JSONField
	public String showStyle;
	@JSONField
	public String showType;
	@JSONField
	public String updateTime;
	
}
