/*
 * Holds the result of JsonParse.parse: the fund name and share options, the main sections and the
 * sub-view sections, each left null when absent from the JSON.
 */
package wind.engine.f5.adavancefund.json;

import android.util.Log;

public class FundData {

	public FundInfo fundInfo;
	public  SectionInfo[] sectionInfo;
	public SubSectionInfo[] subSectionInfo;
	
	public SectionInfo[] getSectionifo(){
		return sectionInfo;
	}
	
	public void setSectioninfo( SectionInfo[] sectionInfo) {
		this.sectionInfo = sectionInfo;
	}

	
	public SubSectionInfo[] getSubSectionInfo() {
		return subSectionInfo;
	}

	public void setSubSectionInfo(SubSectionInfo[] subSectionInfo) {
		this.subSectionInfo = subSectionInfo;
	}

	public FundInfo getFundInfo(){
		return fundInfo;
	}
	
	public void setFundInfo(FundInfo fundinfo){
		this.fundInfo = fundinfo;
	}

	/**
	 * Logs each section index at error level and returns Object's default string; a null
	 * sectionInfo throws NullPointerException.
	 */
	@Override
	public String toString() {
		for (int i = 0; i < sectionInfo.length; i++) {
			Log.e("FundData", " i = "+i);
			 sectionInfo[i].toString();
		}
		
		return super.toString();
	}
	
	
}
