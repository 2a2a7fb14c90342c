/*
 * Carries the opening-screen image ad list with version and change-flag strings, as public fields
 * read and written directly.
 */
package wind.deposit.bussiness.ad.model;

import java.util.List;

public class AppOpenADEntity {
	
	/**
	 * 开屏图片
	 */
	public List<ImageADVO> openADList;
	
	/**
	 * ADList存在的version
	 */
	public String dataVersion = "";
	
	/**
	 * 是否有数据更新标记
	 */
	public String changeFlag;


}
