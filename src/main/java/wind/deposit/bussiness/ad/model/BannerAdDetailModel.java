/*
 * Holds one banner ad's name, start and end dates, scroll time, jump type and url, picture url and
 * update time, plus a list of per-image detail entries. Every member is a plain getter or setter
 * with no validation or conversion, so callers get back exactly what was stored. It also
 * implements IData.
 */
package wind.deposit.bussiness.ad.model;

import base.data.IData;

import java.util.List;

public class BannerAdDetailModel implements IData {
	
	/**
	 * Start and end dates stay raw strings; nothing here parses or compares them.
	 */
	private String adEndDate;
	private String adName;
	/**
	 * An int, so it reads 0 until set, while ImageADVO keeps the same name as a long.
	 */
	private int    adScrollTime;
	private String adStartDate;
	/**
	 * Each element is an ImageADDetailModel with its own size, picture and jump data; null until
	 * setImageADDetail runs, which stores the given list reference as is.
	 */
	private List<ImageADDetailModel>  imageADDetail;
	private String jumpType;
	private String jumpUrl;
	private String picUrl;
	private String updateTime;
	
	
	public String getAdEndDate() {
		return adEndDate;
	}
	public String getAdName() {
		return adName;
	}
	public int getAdScrollTime() {
		return adScrollTime;
	}
	public String getAdStartDate() {
		return adStartDate;
	}
	public List<ImageADDetailModel> getImageADDetail() {
		return imageADDetail;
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
	public String getUpdateTime() {
		return updateTime;
	}
	public void setAdEndDate(String adEndDate) {
		this.adEndDate = adEndDate;
	}
	public void setAdName(String adName) {
		this.adName = adName;
	}
	public void setAdScrollTime(int adScrollTime) {
		this.adScrollTime = adScrollTime;
	}
	public void setAdStartDate(String adStartDate) {
		this.adStartDate = adStartDate;
	}
	public void setImageADDetail(List<ImageADDetailModel> imageADDetail) {
		this.imageADDetail = imageADDetail;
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
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}


}
