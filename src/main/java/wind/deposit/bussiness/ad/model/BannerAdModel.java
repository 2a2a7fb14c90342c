/*
 * Groups a list of banner ad entries with an ad type, a change flag and a data version, all behind
 * plain accessors that do no checking. Every field is an object type with no initializer, so each
 * reads null until its setter runs.
 */
package wind.deposit.bussiness.ad.model;

import base.data.IData;

import java.util.List;

public class BannerAdModel implements IData {
	
	private String adType;
	/**
	 * The getter hands back this same list, so changes made through it change the model.
	 */
	private List<BannerAdDetailModel>  bannerADVO;
	private String changeFlag;
	private String dataVersion;
	
	public String getAdType() {
		return adType;
	}
	public List<BannerAdDetailModel> getBannerADVO() {
		return bannerADVO;
	}
	public String getChangeFlag() {
		return changeFlag;
	}
	public String getDataVersion() {
		return dataVersion;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public void setBannerADVO(List<BannerAdDetailModel> bannerADVO) {
		this.bannerADVO = bannerADVO;
	}
	public void setChangeFlag(String changeFlag) {
		this.changeFlag = changeFlag;
	}
	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}
	

}
