/*
 * Holds a titled group of rows parsed from JSON.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Fund {
	
	@JSONField
	public String title;
	@JSONField
	public List<Row> rows;

}
