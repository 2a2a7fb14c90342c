/*
 * Describes one image of a banner ad: its size, picture url and jump type and target, as strings
 * behind plain getters and setters. It implements IData like the other banner models.
 */
package wind.deposit.bussiness.ad.model;

import base.data.IData;

public class ImageADDetailModel implements IData {

	private String imageSize;
	private String jumpType;
	private String jumpUrl;
	private String picUrl;
	
	
	public String getImageSize() {
		return imageSize;
	}
	public String getJumpType() {
		return jumpType;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}
	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


}
