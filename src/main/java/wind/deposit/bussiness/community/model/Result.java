/*
 * Holds the body of a home-page response: fund groups, holdings, ads, header images and the
 * holding totals.
 */
package wind.deposit.bussiness.community.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class Result {
	
	/**
	 * The lists start as empty ArrayLists, so they stay non-null when the JSON omits them.
	 * holdTotal has no default and may be null.
	 */
	@JSONField
	public List<Fund> fundList = new ArrayList<Fund>();
	@JSONField
	public ArrayList<AssetDetail> holdList = new ArrayList<AssetDetail>();
	@JSONField
	public List<Ad> adList = new ArrayList<Ad>();
	@JSONField
    public String topbackground;
	@JSONField
    public String topDefaultImage;

	@JSONField
	public HoldTotal holdTotal;
	
}
