/*
 * Holds one saved filter scheme for wealth-management products and turns it into query text. A
 * scheme arrives as JSON, one object through the String constructor or an array through
 * ProcessSchemes. List keys are read as strings, and bitmask keys are decoded by getSchemeKeys
 * against the tables from getAllConditions. buildExpression and appendRegionsCondition render the
 * chosen keys, sharing region ids from #18 upward, and buildSellStatus renders sale states
 * separately. equals, colon and hasFillterConditions compare, copy and test the eight selection
 * lists.
 */
package wind.deposit.filter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 理财的筛选方案
 */
public class FinanceScheme extends SecurityScheme implements Serializable {

	private static final long serialVersionUID = 1L;
	//在售银行
	public List<String> sellBanks;
	//销售地区
	public List<String> sellRegions;
	//销售状态
	public List<String> sellStatus;
	//预期收益率
	public List<String> expectRates;
	//产品期限
	public List<String> consignDates;
	//收益类型
	public List<String> incomeTypes;
	//起息基准
	public List<String> baseMoneys;
	//起息币种
	public List<String> moneyTypes;
	public int id;				//方案id
	
	
	
	/**
	 * Type indexes passed to getAllConditions and getChosedCondition; the switch statements there
	 * match on these literal numbers, one per selection list.
	 */
	public final static int SELLBANKS=0;
	public final static int SELLREGION=1;
	public final static int SELLSTATUS=2;
	public final static int EXPECTRATE=3;
	public final static int CONSIGNDATE=4;
	public final static int INCOMETYPE=5;
	public final static int BASEMONEY=6;
	public final static int MONEYTYPE=7;
	
	public final static String OTHER_BANK = "otherbank";		//表示其他银行，其他银行是固定值

	public FinanceScheme(){
		
	}

	/**
	 * Fills this object from one JSON object; a missing or JSON-null key leaves its field
	 * untouched, and a null or empty string does nothing. Sellers and SellRegions are string
	 * arrays, while the other six keys are integers decoded as bitmasks. A JSONException stops
	 * parsing where it occurs, so fields read before it keep their values.
	 */
	private void ProcessScheme(String _jsonString) {
		try {
			if(_jsonString!=null&&!"".equals(_jsonString)){
				JSONObject _jObj=new JSONObject(_jsonString);
				if(!_jObj.isNull("Id")){
					id = _jObj.getInt("Id");
				}
				if(!_jObj.isNull("SchemeName")){
					schemeName = _jObj.getString("SchemeName");
				}
				// 在售银行
				if (!_jObj.isNull("Sellers")) {
					this.sellBanks = FinanceScheme.parseArray2List(_jObj
							.getJSONArray("Sellers"));
				}
				// 销售地区
				if (!_jObj.isNull("SellRegions")) {
					this.sellRegions = FinanceScheme.parseArray2List(_jObj
							.getJSONArray("SellRegions"));
				}
				// 销售状态
				if (!_jObj.isNull("SellState")) {
					// SellState and the four keys below share one pattern: the integer is a
					// bitmask over the table getAllConditions returns for the matching type index,
					// so that table's order decides which key each bit means.
					int _index = SELLSTATUS;
					int allValue = _jObj.getInt("SellState");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.sellStatus = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
				// 预期收益率
				if (!_jObj.isNull("ProfitRate")) {
					int _index = EXPECTRATE;
					int allValue = _jObj.getInt("ProfitRate");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.expectRates = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
				// 产品期限
				if (!_jObj.isNull("ConsignDate")) {
					int _index = CONSIGNDATE;
					int allValue = _jObj.getInt("ConsignDate");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.consignDates = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
				// 收益类型
				if (!_jObj.isNull("ProfitType")) {
					int _index = INCOMETYPE;
					int allValue = _jObj.getInt("ProfitType");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.incomeTypes = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
				// 起息基准
				if (!_jObj.isNull("PointMoney")) {
					int _index = BASEMONEY;
					int allValue = _jObj.getInt("PointMoney");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.baseMoneys = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
				// 起息币种
				if (!_jObj.isNull("MoneyType")) {
					int _index = MONEYTYPE;
					int allValue = _jObj.getInt("MoneyType");
					List<FilterCondition> allConditions = getAllConditions(_index);
					this.moneyTypes = FinanceScheme.getSchemeKeys(allConditions,allValue);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// allValue的第i位对应allConditions中的第i个条件
	public static List<String> getSchemeKeys(
			List<FilterCondition> allConditions, int allValue) {
		// Bit i of allValue selects entry i of allConditions, tested with the mask 2^i. For
		// example, with the expected-rate table and allValue 6 (binary 110), bits 1 and 2 are set
		// and the result is ["2", "3"]. Zero or negative input returns null rather than an empty
		// list, and bits beyond the table size are ignored.
		if(allValue<=0){
			return null;
		}
		List<String> _keyList=new ArrayList<String>();
		for(int i=0;i<allConditions.size();i++){
			int p=(int)Math.pow(2, i);
			if(p==(allValue&p)){
				_keyList.add(allConditions.get(i).key);
			}
		}
		return _keyList;
	}
	
	/**
	 * Compares element by element in order, so ["a","b"] and ["b","a"] differ; the same instance
	 * or two nulls are equal, and null against any list, even an empty one, is unequal.
	 */
	private boolean isDataEquals(List<String> datas1,List<String> datas2){
		if(datas1==datas2){
			return true;
		}else if(datas1==null&&datas2==null){
			return true;
		}else if((datas1==null&&datas2!=null)||(datas1!=null&&datas2==null)){
			return false;
		}else if(datas1.size()!=datas2.size()){
			return false;
		}else{
			for(int i=0;i<datas1.size();i++){
				if(!datas1.get(i).equals(datas2.get(i))){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Treats null and an empty list alike as no selection; the builders and tests in this class
	 * use it to skip a dimension.
	 */
	private boolean isEmpetyCondition(List<String> condition) {
		return condition == null || condition.size() == 0;
	}

	/**
	 * Converts by position; an element getString rejects is logged and skipped, so the result can
	 * be shorter than the array.
	 */
	private static List<String> parseArray2List(JSONArray jArr) {
		if (jArr == null) {
			return null;
		}
		List<String> _arrayList = new ArrayList<String>();
		for (int i = 0; i < jArr.length(); i++) {
			try {
				_arrayList.add(jArr.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return _arrayList;
	}
	// 把正确的JSONSubArray转换的默认筛选方案
	public List<FinanceScheme> ProcessSchemes(String jsonSubArray){
		// Parses an array of scheme objects with the same keys and decoding as ProcessScheme, so a
		// change to one parser needs the same change in the other. A null or empty string gives an
		// empty list, while a JSONException discards the schemes parsed so far and returns null.
		// The receiver's fields are not touched; it only supplies getAllConditions.
		List<FinanceScheme> schemes=new ArrayList<FinanceScheme>();
		if(jsonSubArray!=null&&!"".equals(jsonSubArray)){
			JSONArray jArr;
			try {
				jArr = new JSONArray(jsonSubArray);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject _jObj = jArr.getJSONObject(i);
					FinanceScheme scheme=new FinanceScheme();
					if(!_jObj.isNull("Id")){
						scheme.id = _jObj.getInt("Id");
					}
					if(!_jObj.isNull("SchemeName")){
						scheme.schemeName = _jObj.getString("SchemeName");
					}
					// 在售银行
					if (!_jObj.isNull("Sellers")) {
						scheme.sellBanks = FinanceScheme.parseArray2List(_jObj
								.getJSONArray("Sellers"));
					}
					// 销售地区
					if (!_jObj.isNull("SellRegions")) {
						scheme.sellRegions = FinanceScheme.parseArray2List(_jObj
								.getJSONArray("SellRegions"));
					}
					// 销售状态
					if (!_jObj.isNull("SellState")) {
						int _index = SELLSTATUS;
						int allValue = _jObj.getInt("SellState");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.sellStatus = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					// 预期收益率
					if (!_jObj.isNull("ProfitRate")) {
						int _index = EXPECTRATE;
						int allValue = _jObj.getInt("ProfitRate");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.expectRates = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					// 产品期限
					if (!_jObj.isNull("ConsignDate")) {
						int _index = CONSIGNDATE;
						int allValue = _jObj.getInt("ConsignDate");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.consignDates = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					// 收益类型
					if (!_jObj.isNull("ProfitType")) {
						int _index = INCOMETYPE;
						int allValue = _jObj.getInt("ProfitType");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.incomeTypes = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					// 起息基准
					if (!_jObj.isNull("PointMoney")) {
						int _index = BASEMONEY;
						int allValue = _jObj.getInt("PointMoney");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.baseMoneys = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					// 起息币种
					if (!_jObj.isNull("MoneyType")) {
						int _index = MONEYTYPE;
						int allValue = _jObj.getInt("MoneyType");
						List<FilterCondition> allConditions = getAllConditions(_index);
						scheme.moneyTypes = FinanceScheme.getSchemeKeys(allConditions,allValue);
					}
					schemes.add(scheme);
				}
				return schemes;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			return schemes;
		}
		return null;
	}
	
	/**
	 * Emits one hidden XML condition per selected region, calling f_inner_issueplaceornot with the
	 * region code, then closes the conditions and plan elements. _index is incremented before use,
	 * so CondIDs start at #18 and match buildExpression: two regions give #18 and #19 here and "
	 * (#18 or #19)" there. With no regions the result is empty, closing tags included.
	 */
	public String appendRegionsCondition() {
		if (isEmpetyCondition(sellRegions)) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		int _index = 17;
		for (int i = 0; i < sellRegions.size(); i++) {
			_index++;
			StringBuffer _sbuffer = new StringBuffer();
			_sbuffer.append("<condition>");
			_sbuffer.append("<function dataType=\"Boolen\">f_inner_issueplaceornot</function>");
			_sbuffer.append("<functionParams><param ParamName=\"placecode\">");
			_sbuffer.append(sellRegions.get(i));
			_sbuffer.append("</param></functionParams>");
			_sbuffer.append("<CondID>#");
			_sbuffer.append(_index);
			_sbuffer.append("</CondID><visible>false</visible>");
			_sbuffer.append("</condition>");
			buffer.append(_sbuffer.toString());
		}

		buffer.append(" </conditions></plan>");
		return buffer.toString();
	}

	/**
	 * Joins the non-empty selections with " and " in a fixed order: banks #15, regions #18 upward,
	 * rate #2, term #3, income type #7, base amount #4, currency #6; hasCondition keeps the
	 * separator off the first term. For example, sellBanks ["2002176"] with expectRates ["2"]
	 * gives "#15 in ('2002176') and (#2&gt;=3 and #2&lt;=4)". Sale status is left to
	 * buildSellStatus.
	 */
	@Override
	public String buildExpression() {
		StringBuffer _buffer = new StringBuffer();
		boolean hasCondition = false;
		if (!isEmpetyCondition(sellBanks)) {
			hasCondition = true;
			_buffer.append(parseListContainCondition("#15", sellBanks));
		}
		if (!isEmpetyCondition(sellRegions)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			int index = 17;
			// Several regions are OR-ed inside parentheses so the group binds before the
			// surrounding and; a single region is written bare.
			if(sellRegions.size()>1){
				_buffer.append(" (");
			}
			for (int i = 0; i < sellRegions.size(); i++) {
				index++;
				_buffer.append("#" + index);
				if(i != sellRegions.size() - 1){
					_buffer.append(" or ");
				}
			}
			if(sellRegions.size()>1){
				_buffer.append(")");
			}
		}
		if (!isEmpetyCondition(expectRates)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			_buffer.append(buildCompareCondition(EXPECTRATE, "#2", expectRates));
		}
		if (!isEmpetyCondition(consignDates)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			_buffer.append(buildCompareCondition(CONSIGNDATE, "#3", consignDates));
		}
		if (!isEmpetyCondition(incomeTypes)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			_buffer.append(buildContainCondition("#7", incomeTypes));
		}
		if (!isEmpetyCondition(baseMoneys)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			_buffer.append(buildCompareCondition(BASEMONEY, "#4", baseMoneys));
		}
		if (!isEmpetyCondition(moneyTypes)) {
			if (hasCondition) {
				_buffer.append(" and ");
			}
			hasCondition = true;
			_buffer.append(buildContainCondition("#6", moneyTypes));
		}
		return _buffer.toString();
	}
	
	/**
	 * Joins the selected sale-state keys with commas, e.g. two keys give "k1,k2". With no
	 * selection it returns a fixed code that is not among the four keys listed under type 2.
	 */
	public String buildSellStatus(){
		if(isEmpetyCondition(sellStatus)){
			return "1000006520000000";
		}
		StringBuffer buffer=new StringBuffer();
		boolean startBuilding=true;
		for (int i = 0; i < sellStatus.size(); i++) {
			if(!startBuilding){
				buffer.append(",");
			}
			buffer.append(sellStatus.get(i));
			startBuilding=false;
		}
		return buffer.toString();
	} 

	/**
	 * Returns a new list for a type index; each entry's position is its bit in the integers
	 * getSchemeKeys decodes, so inserting or reordering entries changes how stored schemes are
	 * read. Type 1 and unknown types give an empty list. Bounds from setValueRegion feed
	 * buildCellCondition, with NOLIMITED marking an open end.
	 */
	@Override
	public List<FilterCondition> getAllConditions(int type) {
		List<FilterCondition> list = new ArrayList<FilterCondition>();
		switch (type) {
		// 银行
		case 0:
			FilterCondition f = new FilterCondition();
			f.key = "2002176";
			f.value = "工商银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2002177";
			f.value = "农业银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2002175";
			f.value = "建设银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2002178";
			f.value = "中国银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2002174";
			f.value = "交通银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "1600036";
			f.value = "招商银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "1600000";
			f.value = "浦发银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "08M399B152";
			f.value = "华夏银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2013708";
			f.value = "兴业银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2024267";
			f.value = "广发银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "2024269";
			f.value = "光大银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "1600016";
			f.value = "民生银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "502037343";
			f.value = "中信银行";
			list.add(f);
			f = new FilterCondition();
			f.key = "502040426";
			f.value = "平安银行";
			list.add(f);
			f = new FilterCondition();
			f.key = OTHER_BANK;
			f.value = "其他银行";
			list.add(f);
			break;
		// 预期收益
		case 3:
			// Rate bounds are whole percentages; neighbouring ranges share an end point, and both
			// ends are written as inclusive.
			FilterCondition fc = new FilterCondition("1", "3%及以下");
			fc.setValueRegion(NOLIMITED, 3);
			list.add(fc);
			fc = new FilterCondition("2", "3%~4%");
			fc.setValueRegion(3, 4);
			list.add(fc);
			fc = new FilterCondition("3", "4%~5%");
			fc.setValueRegion(4, 5);
			list.add(fc);
			fc = new FilterCondition("4", "5%~6%");
			fc.setValueRegion(5, 6);
			list.add(fc);
			fc = new FilterCondition("5", "6%~7%");
			fc.setValueRegion(6, 7);
			list.add(fc);
			fc = new FilterCondition("6", "7%~8%");
			fc.setValueRegion(7, 8);
			list.add(fc);
			fc = new FilterCondition("7", "8%~9%");
			fc.setValueRegion(8, 9);
			list.add(fc);
			fc = new FilterCondition("8", "9%~10%");
			fc.setValueRegion(9, 10);
			list.add(fc);
			fc = new FilterCondition("9", "10%及以上");
			fc.setValueRegion(10, NOLIMITED);
			list.add(fc);
			break;
		// 产品期限
		case 4:
			// Term bounds count 30 per month, so 1-3个月 is 30 to 90 and 12-24个月 is 360 to 720.
			fc = new FilterCondition("1", "1个月及以下");
			fc.setValueRegion(NOLIMITED, 30);
			list.add(fc);
			fc = new FilterCondition("2", "1-3个月");
			fc.setValueRegion(30, 90);
			list.add(fc);
			fc = new FilterCondition("3", "3-6个月");
			fc.setValueRegion(90, 180);
			list.add(fc);
			fc = new FilterCondition("4", "6-12个月");
			fc.setValueRegion(180, 360);
			list.add(fc);
			fc = new FilterCondition("5", "12-24个月");
			fc.setValueRegion(360, 720);
			list.add(fc);
			fc = new FilterCondition("6", "24个月及以上");
			fc.setValueRegion(720, NOLIMITED);
			list.add(fc);
			break;
		// 在售状态
		case 2:
			list.add(new FilterCondition("1000006510000000", "今日在售"));
			list.add(new FilterCondition("1000006516000000", "明日发售"));
			list.add(new FilterCondition("1000006518000000", "未来发售"));
			list.add(new FilterCondition("1000006522000000", "持续发售"));
			break;
		// 收益类型
		case 5:
			// Income-type keys are the labels themselves, quoted into the #7 in (...) clause.
			list.add(new FilterCondition("保本固定型", "保本固定型"));
			list.add(new FilterCondition("保本浮动型", "保本浮动型"));
			list.add(new FilterCondition("非保本型", "非保本型"));
			break;
		// 起息基准
		case 6:
			// Amount bounds are plain numbers, with 10万 written as 100000.
			fc = new FilterCondition("1", "10万及以下");
			fc.setValueRegion(NOLIMITED, 100000);
			list.add(fc);
			fc = new FilterCondition("2", "10万~20万");
			fc.setValueRegion(100000, 200000);
			list.add(fc);
			fc = new FilterCondition("3", "20万~50万");
			fc.setValueRegion(200000, 500000);
			list.add(fc);
			fc = new FilterCondition("4", "50万及以上");
			fc.setValueRegion(500000, NOLIMITED);
			list.add(fc);
			break;

		case 7:
			// Keys are the full currency names written into the #6 in (...) clause; values are
			// shorter display labels.
			list.add(new FilterCondition("人民币元", "人民币"));
			list.add(new FilterCondition("美元", "美元"));
			list.add(new FilterCondition("港币", "港币"));
			list.add(new FilterCondition("澳大利亚元", "澳元"));
			list.add(new FilterCondition("欧元", "欧元"));
			list.add(new FilterCondition("加拿大元", "加元"));
			list.add(new FilterCondition("日元", "日元"));
			list.add(new FilterCondition("新加坡元", "新加坡元"));
			list.add(new FilterCondition("新西兰元", "新西兰元"));
			list.add(new FilterCondition("英镑", "英镑"));
			break;

		default:
			break;
		}
		return list;
	}

	/**
	 * Returns the field itself, not a copy, so edits to the result change this scheme; it is null
	 * when nothing was chosen or the type is unknown.
	 */
	public List<String> getChosedCondition(int type) {
		List<String> list = new ArrayList<String>();
		switch (type) {
		case 0:
			list = sellBanks;
			break;
		case 1:
			list = sellRegions;
			break;
		case 2:
			list = sellStatus;
			break;
		case 3:
			list = expectRates;
			break;
		case 4:
			list = consignDates;
			break;
		case 5:
			list = incomeTypes;
			break;
		case 6:
			list = baseMoneys;
			break;
		case 7:
			list = moneyTypes;
			break;
		default:
			return null;
		}
		return list;
	}

	/**
	 * True when at least one of the eight selections, sale status included, holds an entry.
	 */
	public boolean hasFillterConditions() {
		return !isEmpetyCondition(sellBanks)
				||!isEmpetyCondition(sellRegions)
				||!isEmpetyCondition(sellStatus)
				||!isEmpetyCondition(consignDates)
				||!isEmpetyCondition(expectRates)
				||!isEmpetyCondition(incomeTypes)
				||!isEmpetyCondition(moneyTypes)
				||!isEmpetyCondition(baseMoneys);
	}

	/**
	 * Parses through ProcessScheme; malformed input leaves the fields as far as parsing got.
	 */
	public FinanceScheme(String jsonString) {
		ProcessScheme(jsonString);
	}
	
	/**
	 * Compares only the eight selection lists, in order; id, schemeName, schemeid and schemepath
	 * are ignored. The parameter type makes this an overload of Object.equals, not an override, so
	 * it runs only when the argument is statically a FinanceScheme.
	 */
	public boolean equals(FinanceScheme otherScheme){
		if (this == otherScheme) {
			return true;
		}
		if (otherScheme == null) {
			return false;
		}
		return isDataEquals(sellBanks, otherScheme.sellBanks)&&
			   isDataEquals(sellRegions, otherScheme.sellRegions)&&
			   isDataEquals(sellStatus, otherScheme.sellStatus)&&
			   isDataEquals(consignDates, otherScheme.consignDates)&&
			   isDataEquals(expectRates, otherScheme.expectRates)&&
			   isDataEquals(incomeTypes, otherScheme.incomeTypes)&&
			   isDataEquals(baseMoneys, otherScheme.baseMoneys)&&
			   isDataEquals(moneyTypes, otherScheme.moneyTypes);
	}
	
	/**
	 * Copies schemeName and each list into a new list through listcolon, null staying null, so
	 * later edits to one scheme's lists do not reach the other; id, schemeid and schemepath keep
	 * their defaults.
	 */
	public FinanceScheme colon(){
		FinanceScheme scheme=new FinanceScheme();
		scheme.schemeName=schemeName;
		scheme.sellBanks = this.listcolon(sellBanks);				
		scheme.sellRegions = this.listcolon(sellRegions);					
		scheme.sellStatus = this.listcolon(sellStatus);		
		scheme.consignDates = this.listcolon(consignDates);			
		scheme.expectRates = this.listcolon(expectRates);
		scheme.incomeTypes = this.listcolon(incomeTypes);			
		scheme.baseMoneys = this.listcolon(baseMoneys);	
		scheme.moneyTypes = this.listcolon(moneyTypes);
		return scheme;
	}
}
