/*
 * Holds one product filter selection as string fields parsed from a JSON scheme, each condition
 * field holding a comma-separated list of option keys. The INDEX constants 0 to 12 tie each
 * condition field to an option catalog. getAllConditions builds a fresh catalog list,
 * getChoosedCondition marks the entries whose keys the field holds, and changeCondtion writes the
 * keys of the entries marked chosen back into the field. buildExpression turns the non-empty
 * fields into a text expression, and copySelf duplicates the condition fields into a new instance.
 */
package wind.deposit.filter.model;

import android.text.TextUtils;

import wind.logging.LogHelper2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财筛选方案对应的model
 * 
 */
public class FilterSchemeOfSecurity extends SecurityScheme implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each of these indices selects exactly one condition field. changeCondtion switches on the
	 * same numbers written as literals, so any reordering must be made in both places.
	 */
	public static final int INDEX_COMPANY = 0;
	public static final int INDEX_INVESTTYPE = 1;
	public static final int INDEX_PLANTYPE = 2;
	public static final int INDEX_PRODUSTSTATE = 3;
	public static final int INDEX_PURCHASEMIN = 4;
	public static final int INDEX_ESTABLISHDATE = 5;
	public static final int INDEX_FUNDSCALE = 6;
	public static final int INDEX_LASTWEEK = 7;
	public static final int INDEX_LASTMONTH = 8;
	public static final int INDEX_LAST3MONTH = 9;
	public static final int INDEX_LAST6MONTH = 10;
	public static final int INDEX_LASTYEAR = 11;
	public static final int INDEX_THISYEAR = 12;

	/**
	 * Set only from the scheme's sector key. buildExpression, copySelf and getSectors do not read
	 * it.
	 */
	public String mSectors;
	/**
	 * As written by changeCondtion, each condition field holds the chosen option keys joined by
	 * commas, such as "3,12". A field stays null when neither the scheme nor a later call set it.
	 */
	public String mCompanyId;
	public String mInvestType;
	/**
	 * Read from and emitted under the key planType, not under a name matching the field.
	 */
	public String mPlayType;
	public String mProductState;
	public String mPurchaseMin;
	public String mEstablishDate;
	public String mFundScale;
	public String mLatestWeek;
	public String mLatestMonth;
	public String mLatest3Month;
	public String mLatest6Month;
	public String mLatestYear;
	public String mThisYear;

	/**
	 * A null scheme leaves every field null, because processScheme returns at once on empty input.
	 */
	public FilterSchemeOfSecurity() {
		this(null);
	}

	/**
	 * scheme is expected to be a JSON object string. Malformed JSON fails in the JSONObject
	 * constructor before any field is set, so the fields stay null and the error is only logged.
	 */
	public FilterSchemeOfSecurity(String scheme) {
		super();
		processScheme(scheme);
	}

	/**
	 * Appends "name=[keys] " for each non-empty condition field, in index order, and leaves a
	 * trailing space. For example, mCompanyId "3,12" and mFundScale "2" give "companyId=[3,12]
	 * fundScale=[2] ". Null and empty fields are skipped alike, so a selection with nothing chosen
	 * yields an empty string.
	 */
	@Override
	public String buildExpression() {

		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(mCompanyId)) {
			buffer.append("companyId=[");
			buffer.append(mCompanyId);
			buffer.append("] ");
		}

		if (!TextUtils.isEmpty(mInvestType)) {
			buffer.append("investType=[");
			buffer.append(mInvestType);
			buffer.append("] ");
		}
		// mPlayType is emitted under the planType name, matching the JSON key it was read from.
		if (!TextUtils.isEmpty(mPlayType)) {
			buffer.append("planType=[");
			buffer.append(mPlayType);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mProductState)) {
			buffer.append("productState=[");
			buffer.append(mProductState);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mPurchaseMin)) {
			buffer.append("purchaseMin=[");
			buffer.append(mPurchaseMin);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mEstablishDate)) {
			buffer.append("establishDate=[");
			buffer.append(mEstablishDate);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mFundScale)) {
			buffer.append("fundScale=[");
			buffer.append(mFundScale);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mLatestWeek)) {
			buffer.append("latestWeek=[");
			buffer.append(mLatestWeek);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mLatestMonth)) {
			buffer.append("latestMonth=[");
			buffer.append(mLatestMonth);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mLatest3Month)) {
			buffer.append("latest3Month=[");
			buffer.append(mLatest3Month);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mLatest6Month)) {
			buffer.append("latest6Month=[");
			buffer.append(mLatest6Month);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mLatestYear)) {
			buffer.append("latestYear=[");
			buffer.append(mLatestYear);
			buffer.append("] ");
		}
		if (!TextUtils.isEmpty(mThisYear)) {
			buffer.append("thisYear=[");
			buffer.append(mThisYear);
			buffer.append("] ");
		}
		return buffer.toString();
	}

	/**
	 * Joins the keys of the chosen entries with commas, in list order, and stores the result in
	 * the field picked by index. For example, keys 1, 2 and 3 with 1 and 3 chosen store "1,3".
	 * When nothing is chosen an empty string is stored, which buildExpression then omits. An index
	 * outside 0 to 12 computes the string but stores nothing.
	 */
	public void changeCondtion(List<FilterCondition> value, int index) {
		StringBuffer buf = new StringBuffer();
		// flag stays true until the first chosen key is written, so commas go only between keys
		// and never lead.
		boolean flag = true;
		for (int i = 0; i < value.size(); i++) {
			if (value.get(i).isChosed) {
				if (!flag) {
					buf.append(",");
				}
				buf.append(value.get(i).key);
				flag = false;
			}
		}
		String changeValue = buf.toString();

		// The literal cases mirror the INDEX constants, so the same index works for
		// getAllConditions, getChoosedCondition and this method.
		switch (index) {
		case 0:
			mCompanyId = changeValue;
			break;
		case 1:
			mInvestType = changeValue;
			break;
		case 2:
			mPlayType = changeValue;
			break;
		case 3:
			mProductState = changeValue;
			break;
		case 4:
			mPurchaseMin = changeValue;
			break;
		case 5:
			mEstablishDate = changeValue;
			break;
		case 6:
			mFundScale = changeValue;
			break;
		case 7:
			mLatestWeek = changeValue;
			break;
		case 8:
			mLatestMonth = changeValue;
			break;
		case 9:
			mLatest3Month = changeValue;
			break;
		case 10:
			mLatest6Month = changeValue;
			break;
		case 11:
			mLatestYear = changeValue;
			break;
		case 12:
			mThisYear = changeValue;
			break;
		}
	}
	
	/**
	 * The new instance comes from a null scheme, so only the 13 condition fields are carried over
	 * and mSectors is left null. The strings are shared, which is harmless because strings cannot
	 * change.
	 */
	public FilterSchemeOfSecurity  copySelf(){
		FilterSchemeOfSecurity security=new FilterSchemeOfSecurity();
		security.mCompanyId=this.mCompanyId;
		security.mInvestType=this.mInvestType;
		security.mPlayType=this.mPlayType;
		security.mProductState=this.mProductState;
		security.mPurchaseMin=this.mPurchaseMin;
		security.mEstablishDate=this.mEstablishDate;
		security.mFundScale=this.mFundScale;
		security.mLatestWeek=this.mLatestWeek;
		security.mLatestMonth=this.mLatestMonth;
		security.mLatest3Month=this.mLatest3Month;
		security.mLatest6Month=this.mLatest6Month;
		security.mLatestYear=this.mLatestYear;
		security.mThisYear=this.mThisYear;
		return security;
	}

	/**
	 * Builds new FilterCondition objects on every call, so marking choices in one returned list
	 * does not affect lists returned earlier. All six return-period indices get the same
	 * five-option catalog, and an unknown index gets an empty list.
	 */
	@Override
	public List<FilterCondition> getAllConditions(int index) {
		List<FilterCondition> result = null;
		switch (index) {
		case INDEX_COMPANY:
			result = configCompany();
			break;
		case INDEX_INVESTTYPE:
			result = configInvestType();
			break;
		case INDEX_PLANTYPE:
			result = configPlanType();
			break;
		case INDEX_PRODUSTSTATE:
			result = configProdustState();
			break;
		case INDEX_PURCHASEMIN:
			result = configPurchaseMin();
			break;
		case INDEX_ESTABLISHDATE:
			result = configEstablishDate();
			break;
		case INDEX_FUNDSCALE:
			result = configFundScale();
			break;
		case INDEX_LASTWEEK:
			result = configFundProfit();
			break;
		case INDEX_LASTMONTH:
			result = configFundProfit();
			break;
		case INDEX_LAST3MONTH:
			result = configFundProfit();
			break;
		case INDEX_LAST6MONTH:
			result = configFundProfit();
			break;
		case INDEX_LASTYEAR:
			result = configFundProfit();
			break;
		case INDEX_THISYEAR:
			result = configFundProfit();
			break;
		default:
			result = new ArrayList<FilterCondition>();
			break;
		}
		return result;
	}

	/**
	 * Reads the stored key list for the field, then marks the matching entries in a freshly built
	 * catalog. For an unknown index the value stays null and the catalog is empty, so an empty,
	 * unmarked list is returned.
	 */
	public List<FilterCondition> getChoosedCondition(int index) {

		String value = null;
		switch (index) {
		case INDEX_COMPANY:
			value = mCompanyId;
			break;
		case INDEX_INVESTTYPE:
			value = mInvestType;
			break;
		case INDEX_PLANTYPE:
			value = mPlayType;
			break;
		case INDEX_PRODUSTSTATE:
			value = mProductState;
			break;
		case INDEX_PURCHASEMIN:
			value = mPurchaseMin;
			break;
		case INDEX_ESTABLISHDATE:
			value = mEstablishDate;
			break;
		case INDEX_FUNDSCALE:
			value = mFundScale;
			break;
		case INDEX_LASTWEEK:
			value = mLatestWeek;
			break;
		case INDEX_LASTMONTH:
			value = mLatestMonth;
			break;
		case INDEX_LAST3MONTH:
			value = mLatest3Month;
			break;
		case INDEX_LAST6MONTH:
			value = mLatest6Month;
			break;
		case INDEX_LASTYEAR:
			value = mLatestYear;
			break;
		case INDEX_THISYEAR:
			value = mThisYear;
			break;
		}

		// The result is the catalog list itself, with isChosed set on the entries whose keys
		// appear in value.
		return parseCondition(getAllConditions(index), value);
	}

	/**
	 * 获取选中的有多个选项的筛选条件的index
	 * 
	 * @param index
	 * @return
	 */
	public List<String> getSpecialChosedCondition(int index) {
		// Only INDEX_COMPANY is read. Any other index, like a null or empty company field, returns
		// null rather than an empty list.
		String company = null;
		switch (index) {
		case INDEX_COMPANY:
			company = mCompanyId;
			break;
		}
		List<String> resultList = null;
		if (!TextUtils.isEmpty(company)) {
			// A comma counts as a separator only if it appears after the first character. For
			// example, "3,12" gives ["3","12"], while ",3" comes back whole as a single element.
			if (company.indexOf(",") > 0) {
				String[] result = company.split(",");
				// Arrays.asList returns a fixed-size list backed by the array, so callers cannot
				// add to it or remove from it.
				resultList = Arrays.asList(result);
			} else {
				String[] result = { company };
				resultList = Arrays.asList(result);
			}
		}
		return resultList;
	}

	/**
	 * Each key is copied only when it is present and not JSON null, so absent keys leave their
	 * field null from construction. getString also turns a numeric value into its text form.
	 */
	private void processScheme(String scheme) {
		if (TextUtils.isEmpty(scheme)) {
			return;
		}
		try {
			
			JSONObject json = new JSONObject(scheme);
			if (!json.isNull("sector")) {
				mSectors=json.getString("sector");
			}
			if (!json.isNull("companyId")) {
				mCompanyId = json.getString("companyId");
			}
			if (!json.isNull("investType")) {
				mInvestType = json.getString("investType");

			}
			if (!json.isNull("planType")) {
				mPlayType = json.getString("planType");
			}
			if (!json.isNull("productState")) {
				mProductState = json.getString("productState");
			}
			if (!json.isNull("purchaseMin")) {
				mPurchaseMin = json.getString("purchaseMin");
			}
			if (!json.isNull("establishDate")) {
				mEstablishDate = json.getString("establishDate");
			}
			if (!json.isNull("fundScale")) {
				mFundScale = json.getString("fundScale");
			}
			if (!json.isNull("latestWeek")) {
				mLatestWeek = json.getString("latestWeek");
			}
			if (!json.isNull("latestMonth")) {
				mLatestMonth = json.getString("latestMonth");
			}
			if (!json.isNull("latest3Month")) {
				mLatest3Month = json.getString("latest3Month");
			}
			if (!json.isNull("latest6Month")) {
				mLatest6Month = json.getString("latest6Month");
			}
			if (!json.isNull("latestYear")) {
				mLatestYear = json.getString("latestYear");
			}
			if (!json.isNull("thisYear")) {
				mThisYear = json.getString("thisYear");
			}
		} catch (JSONException e) {
			// The parse failure is logged rather than rethrown, so a bad scheme still yields a
			// usable, empty selection instead of failing construction.
			StringBuilder sb = new StringBuilder();
			sb.append("class=");
			sb.append(FilterSchemeOfSecurity.class.getSimpleName());

			StringBuilder sb1 = new StringBuilder();
			sb1.append("function=processScheme() JSONException");
			sb1.append(e.getMessage());
			// The exception message is appended directly after "JSONException" with no separator.
			LogHelper2.logTagged("Log", sb.toString(), sb1.toString());
		}
	}

	/**
	 * Sets isChosed on each source entry whose key equals one of the comma-separated parts of
	 * value after trimming. It never clears a flag, so entries already marked stay marked. The
	 * list it was given is returned. For example, value "1, 3" marks keys "1" and "3" but not
	 * "13". A null source or null value returns source unchanged.
	 */
	private List<FilterCondition> parseCondition(List<FilterCondition> source,
			String value) {
		if (source != null && value != null) {
			// value是以逗号分隔的key列表, 需逐个精确匹配
			String[] chosenKeys = value.split(",");
			for (int i = 0; i < source.size(); i++) {
				FilterCondition condition = source.get(i);
				for (String chosenKey : chosenKeys) {
					// trim lets a part with spaces around the comma, such as " 3", still match key
					// "3".
					if (chosenKey.trim().equals(condition.key)) {
						condition.isChosed = true;
						break;
					}
				}
			}
		}
		return source;
	}

	/**
	 * Company keys run from "1" to "75" in this order. Fields store these keys as text, so a
	 * stored company value is compared as a string, never as a number.
	 */
	private List<FilterCondition> configCompany() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "安信证券"));
		conditions.add(new FilterCondition("2", "北京高华证券"));
		conditions.add(new FilterCondition("3", "渤海证券"));
		conditions.add(new FilterCondition("4", "财富证券"));
		conditions.add(new FilterCondition("5", "财通证券"));
		conditions.add(new FilterCondition("6", "长城证券"));
		conditions.add(new FilterCondition("7", "长江证券"));
		conditions.add(new FilterCondition("8", "大通证券"));
		conditions.add(new FilterCondition("9", "德邦证券"));
		conditions.add(new FilterCondition("10", "第一创业证券"));
		conditions.add(new FilterCondition("11", "东北证券"));
		conditions.add(new FilterCondition("12", "东方证券"));
		conditions.add(new FilterCondition("13", "东海证券"));
		conditions.add(new FilterCondition("14", "东莞证券"));
		conditions.add(new FilterCondition("15", "东吴证券"));
		conditions.add(new FilterCondition("16", "东兴证券"));
		conditions.add(new FilterCondition("17", "方正证券"));
		conditions.add(new FilterCondition("18", "光大证券"));
		conditions.add(new FilterCondition("19", "广发证券"));
		conditions.add(new FilterCondition("20", "广州证券"));
		conditions.add(new FilterCondition("21", "国都证券"));
		conditions.add(new FilterCondition("22", "国海证券"));
		conditions.add(new FilterCondition("23", "国金证券"));
		conditions.add(new FilterCondition("24", "国联证券"));
		conditions.add(new FilterCondition("25", "国盛证券"));
		conditions.add(new FilterCondition("26", "国泰君安证券"));
		conditions.add(new FilterCondition("27", "国信证券"));
		conditions.add(new FilterCondition("28", "国元证券"));
		conditions.add(new FilterCondition("29", "海通证券"));
		conditions.add(new FilterCondition("30", "恒泰证券"));
		conditions.add(new FilterCondition("31", "红塔证券"));
		conditions.add(new FilterCondition("32", "宏源证券"));
		conditions.add(new FilterCondition("33", "华安证券"));
		conditions.add(new FilterCondition("34", "华创证券"));
		conditions.add(new FilterCondition("35", "华龙证券"));
		conditions.add(new FilterCondition("36", "华融证券"));
		conditions.add(new FilterCondition("37", "华泰证券"));
		conditions.add(new FilterCondition("38", "华西证券"));
		conditions.add(new FilterCondition("39", "华鑫证券"));
		conditions.add(new FilterCondition("40", "金元证券"));
		conditions.add(new FilterCondition("41", "联讯证券"));
		conditions.add(new FilterCondition("42", "民生证券"));
		conditions.add(new FilterCondition("43", "南京证券"));
		conditions.add(new FilterCondition("44", "平安证券"));
		conditions.add(new FilterCondition("45", "齐鲁证券"));
		conditions.add(new FilterCondition("46", "日信证券"));
		conditions.add(new FilterCondition("47", "瑞银证券"));
		conditions.add(new FilterCondition("48", "山西证券"));
		conditions.add(new FilterCondition("49", "上海证券"));
		conditions.add(new FilterCondition("50", "申银万国证券"));
		conditions.add(new FilterCondition("51", "世纪证券"));
		conditions.add(new FilterCondition("52", "天风证券"));
		conditions.add(new FilterCondition("53", "万联证券"));
		conditions.add(new FilterCondition("54", "五矿证券"));
		conditions.add(new FilterCondition("55", "西部证券"));
		conditions.add(new FilterCondition("56", "西藏同信证券"));
		conditions.add(new FilterCondition("57", "西南证券"));
		conditions.add(new FilterCondition("58", "湘财证券"));
		conditions.add(new FilterCondition("59", "新时代证券"));
		conditions.add(new FilterCondition("60", "信达证券"));
		conditions.add(new FilterCondition("61", "兴业证券"));
		conditions.add(new FilterCondition("62", "银泰证券"));
		conditions.add(new FilterCondition("63", "英大证券"));
		conditions.add(new FilterCondition("64", "招商证券"));
		conditions.add(new FilterCondition("65", "浙商证券"));
		conditions.add(new FilterCondition("66", "中国民族证券"));
		conditions.add(new FilterCondition("67", "中国银河证券"));
		conditions.add(new FilterCondition("68", "中国中投证券"));
		conditions.add(new FilterCondition("69", "中航证券"));
		conditions.add(new FilterCondition("70", "中金公司"));
		conditions.add(new FilterCondition("71", "中山证券"));
		conditions.add(new FilterCondition("72", "中信建投"));
		conditions.add(new FilterCondition("73", "中信证券"));
		conditions.add(new FilterCondition("74", "中银国际证券"));
		conditions.add(new FilterCondition("75", "中原证券"));
		return conditions;
	}

	/**
	 * Keys "1" to "6" are the values the investType field holds.
	 */
	private List<FilterCondition> configInvestType() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "股票型"));
		conditions.add(new FilterCondition("2", "混合型"));
		conditions.add(new FilterCondition("3", "债券型"));
		conditions.add(new FilterCondition("4", "货币市场型"));
		conditions.add(new FilterCondition("5", "另类投资"));
		conditions.add(new FilterCondition("6", "QDII"));
		return conditions;
	}

	/**
	 * Two options with keys "1" and "2".
	 */
	private List<FilterCondition> configPlanType() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "限定性"));
		conditions.add(new FilterCondition("2", "非限定性"));
		return conditions;
	}

	/**
	 * Keys "1" to "5" are the values the productState field holds.
	 */
	private List<FilterCondition> configProdustState() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "即将发售"));
		conditions.add(new FilterCondition("2", "正在发售"));
		conditions.add(new FilterCondition("3", "发售结束"));
		conditions.add(new FilterCondition("4", "存续期"));
		conditions.add(new FilterCondition("5", "已到期"));
		return conditions;
	}

	/**
	 * Keys "1" to "5" label minimum-purchase bands.
	 */
	private List<FilterCondition> configPurchaseMin() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "10万及以下"));
		conditions.add(new FilterCondition("2", "10万~30万"));
		conditions.add(new FilterCondition("3", "30万~50万"));
		conditions.add(new FilterCondition("4", "50万~100万"));
		conditions.add(new FilterCondition("5", "100万以上"));
		return conditions;
	}

	/**
	 * Keys "1" to "5" label age bands since establishment.
	 */
	private List<FilterCondition> configEstablishDate() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "不到半年"));
		conditions.add(new FilterCondition("2", "半年多"));
		conditions.add(new FilterCondition("3", "一年多"));
		conditions.add(new FilterCondition("4", "两年多"));
		conditions.add(new FilterCondition("5", "三年多"));
		return conditions;
	}

	/**
	 * Keys "1" to "5" label fund-size bands.
	 */
	private List<FilterCondition> configFundScale() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "10亿及以下"));
		conditions.add(new FilterCondition("2", "10~30"));
		conditions.add(new FilterCondition("3", "30~50"));
		conditions.add(new FilterCondition("4", "50~100"));
		conditions.add(new FilterCondition("5", "100亿及以上"));
		return conditions;
	}

	/**
	 * Shared by indices 7 to 12, so all six return-period fields hold keys from the same set "1"
	 * to "5".
	 */
	private List<FilterCondition> configFundProfit() {
		List<FilterCondition> conditions = new ArrayList<FilterCondition>();
		conditions.add(new FilterCondition("1", "0%及以下"));
		conditions.add(new FilterCondition("2", "0%~3%"));
		conditions.add(new FilterCondition("3", "3%~5%"));
		conditions.add(new FilterCondition("4", "5%~10%"));
		conditions.add(new FilterCondition("5", "10%及以上"));
		return conditions;
	}

	/**
	 * Returns the same constant for every instance, whatever sector the parsed scheme held.
	 */
	public String getSectors() {
		return "1000008495000000";
	}
}
