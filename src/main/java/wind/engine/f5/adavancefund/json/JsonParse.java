/*
 * Parses fund page JSON with fastjson into a FundData tree. parse reads the FundInfo object with
 * its share options, then the SectionInfo and SubViewSectionInfo arrays. Each section's cells are
 * created by CellsFactory from their CellType and filled with a key-to-value map. In that map
 * Values, TrendInfo and nested TrendData arrays become typed arrays, while all other keys keep the
 * raw fastjson value.
 */
package wind.engine.f5.adavancefund.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import wind.engine.f5.adavancefund.json.cellstype.Cells;

public class JsonParse {

	public static final String TAG = JsonParse.class.getName() + "::";
	private static JsonParse jp = null;
	
	/**
	 * Lazily creates one shared parser instance on the first call.
	 */
	public static JsonParse getInstance(){
		if (jp == null) {
			jp = new JsonParse();
		}
		return jp;
	}
	
	/**
	 * fast json 解析
	 * 
	 * @param result
	 */
	public FundData parse(String result){
		JSONObject jsonObject = null;
		FundData mFundDatas = null;
		jsonObject = JSON.parseObject(result);
		System.currentTimeMillis();
		// A null parse result gives null; otherwise one FundData is filled in a fixed order: fund
		// info first, then main sections, then sub-view sections.
		if (jsonObject == null) {
			mFundDatas =  null;
		}else {
			mFundDatas = new FundData();
			parseFundInfo(jsonObject,mFundDatas);
			parseSectionInfo(jsonObject, mFundDatas,"SectionInfo");
			parseSectionInfo(jsonObject, mFundDatas,"SubViewSectionInfo");
		}
		return mFundDatas;
	}
	
	/**
	 * Without a FundInfo key the FundData keeps a null fund info. Each ShareInfo element becomes a
	 * ShareWay that is fed its keys one at a time through parseProperty, so the handling of each
	 * key lives in ShareWay.
	 */
	private void parseFundInfo(JSONObject jsonObject,FundData fundData){
		if (jsonObject.containsKey("FundInfo")) {
			JSONObject FundInfo = jsonObject.getJSONObject("FundInfo");
			String fundName = FundInfo.getString("FundName");
			FundInfo fundInfo = new FundInfo();
			fundInfo.setName(fundName);
			if (FundInfo.containsKey("ShareInfo")) {
				JSONArray shareInfo = FundInfo.getJSONArray("ShareInfo");
				ShareWay[] shareinfo = new ShareWay[shareInfo.size()];
				for (int i = 0; i < shareInfo.size(); i++) {
					JSONObject mShareInfo = shareInfo.getJSONObject(i);
					shareinfo[i]= new ShareWay();
					Iterator<String> iterator = mShareInfo.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						Object object = mShareInfo.get(key);
						shareinfo[i].parseProperty(key, object);
					}
				}
				fundInfo.setShareinfo(shareinfo);
			}
			fundData.setFundInfo(fundInfo);
		}
	}
	
	/**
	 * param names the JSON array to read and the FundData field that receives it; a missing array
	 * returns early and leaves that field null. The array is stored in FundData before its
	 * elements are filled.
	 */
	private void parseSectionInfo(JSONObject jsonObject,FundData fundData,String param){
		SectionInfo[] sectionInfo = null;
		SubSectionInfo[] subSectionInfo = null;
		
		
		JSONArray sectionInfo2 = jsonObject.getJSONArray(param);
		if (sectionInfo2 == null) {
			return;
		}
		if (param.equals("SectionInfo")) {
			sectionInfo = new SectionInfo[sectionInfo2.size()];
			fundData.setSectioninfo(sectionInfo);
			subSectionInfo = null;
		}else if (param.equals("SubViewSectionInfo")) {
			subSectionInfo = new SubSectionInfo[sectionInfo2.size()];
			fundData.setSubSectionInfo(subSectionInfo);
			sectionInfo = null;
		}else {
			sectionInfo = null;
			subSectionInfo = null;
		}
		
		for (int i = 0; i < sectionInfo2.size(); i++) {
			JSONObject jsonObject2 = sectionInfo2.getJSONObject(i);
			if (param.equals("SectionInfo")) {
				sectionInfo[i] = new SectionInfo();
			}else if (param.equals("SubViewSectionInfo")) {
				subSectionInfo[i] = new SubSectionInfo();;
			}
			
			// subSectionInfo is non-null only for SubViewSectionInfo, so only sub-view sections
			// read a SectionView title.
			if (subSectionInfo != null && jsonObject2.containsKey("SectionView")) {
				JSONObject SectionView = jsonObject2.getJSONObject("SectionView");
				subSectionInfo[i].setTitle(SectionView.getString("Title"));
			}
			JSONArray Cells = jsonObject2.getJSONArray("Cells");
			// A section without Cells keeps null cells, and the later sections are still read.
			if (Cells == null) {
				continue;
			}
			Cells[] cells = new Cells[Cells.size()];
			if (param.equals("SectionInfo")) {
				sectionInfo[i].setCells(cells);
			}else if (param.equals("SubViewSectionInfo")) {
				subSectionInfo[i].setCells(cells);
			}
			
			for (int j = 0; j < Cells.size(); j++) {
				JSONObject cellsObject = Cells.getJSONObject(j);
				String cellType = cellsObject.getString("CellType");
				// An unrecognised CellType leaves a null slot in the cells array, which keeps
				// array positions aligned with the JSON, and the loop moves on to the next cell.
				cells[j] = CellsFactory.getInstance().getCells(cellType);
				if (cells[j] == null) {
					continue;
				}
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				Iterator<String> iterator = cellsObject.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Example: a cell {"CellType":"5","Values":[{"a":1}]} becomes a Cells_5 whose
					// map holds CellType "5" and Values as a one-element Values array whose own
					// map is {a=1}.
					if (key.equals("Values")) {
						hashMap.put(key, getValues(cellsObject, key));
					}else if (key.equals("TrendInfo")) {
						hashMap.put(key, getTrendInfo(cellsObject, key));
					}else {
						hashMap.put(key, cellsObject.get(key));
					}
					
				}
				cells[j].setCellItem(hashMap);
			}
		}
	}
	
	
	/**
	 * Copies each object of the named array into its own map on a new Values; the caller only
	 * calls this for a key that is present in the cell.
	 */
	private Values[] getValues(JSONObject jsObject,String key){
		JSONArray jsonArray = null;
		Values[] mValues = null;
		if (jsObject == null) {
			mValues = null;
		}else {
			jsonArray = jsObject.getJSONArray(key);
			mValues = new Values[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				mValues[i] = new Values();
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				Iterator<String> iterator = jsonObject2.keySet().iterator();
				while (iterator.hasNext()) {
					String key2 = iterator.next();
					hashMap.put(key2, jsonObject2.get(key2));
				}
				mValues[i].setValuesItem(hashMap);
			}
		}
		return mValues;
	}
	

	/**
	 * Works like getValues, except that a TrendData key inside each object is itself turned into a
	 * TrendData array.
	 */
	private TrendInfo[] getTrendInfo(JSONObject jsObject,String key){
		JSONArray jsonArray = null;
		TrendInfo[] mTrendInfos = null;
		if (jsObject == null) {
			mTrendInfos = null;
		}else {
			jsonArray = jsObject.getJSONArray(key);
			mTrendInfos = new TrendInfo[jsonArray.size()];
			for (int i = 0; i < mTrendInfos.length; i++) {
				mTrendInfos[i] = new TrendInfo();
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				Iterator<String> iterator = jsonObject2.keySet().iterator();
				while(iterator.hasNext()){
					String key2 = iterator.next();
					if (key2.equals("TrendData")) {
						hashMap.put(key2, getTrendData(jsonObject2, key2));
					}else {
							hashMap.put(key2, jsonObject2.get(key2));
					}
					
				}
				mTrendInfos[i].setTrendInfoItem(hashMap);
			}
		}
		return mTrendInfos;
	}
	
	/**
	 * Flat copy: each object's keys and raw values go into the map of a new TrendData, one per
	 * array element.
	 */
	private TrendData[] getTrendData(JSONObject jsonObject,String key){
		JSONArray jsonArray = null;
		TrendData[] mTrendDatas = null;
		if (jsonObject == null) {
			mTrendDatas = null;
		}else {
			jsonArray = jsonObject.getJSONArray(key);
			mTrendDatas = new TrendData[jsonArray.size()];
			for (int i = 0; i < mTrendDatas.length; i++) {
				mTrendDatas[i] = new TrendData();
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				Iterator<String> iterator = jsonObject2.keySet().iterator();
				while(iterator.hasNext()){
					String key2 = iterator.next();
					hashMap.put(key2, jsonObject2.get(key2));
				}
				mTrendDatas[i].setTrendDataItem(hashMap);
			}
		}
		
		return mTrendDatas;
	}



}
