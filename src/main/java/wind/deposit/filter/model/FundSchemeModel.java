/*
 * Holds one fund screening scheme: a set of chosen filter keys for each category, loaded from a
 * JSON string, edited through lists of FilterCondition options, and turned into a query
 * expression. The integer constants COMPANY through FROMESTABLISHAD pick a category.
 * getAllConditions builds that category's fixed option list, getChosedCondition marks the options
 * whose keys appear in the stored string, and changeCondtion writes the marked keys back as a
 * comma-joined string. buildExpression emits every non-empty category as "name=[keys] ", while
 * getSector, isShowNormal and isNeedShowType compare the chosen types with TEMPLATECODE entries.
 * colon produces a second model with the same selections.
 */
package wind.deposit.filter.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state sits in public fields, so callers can set it directly as well as through the parsing
 * constructor and changeCondtion; being Serializable, every field must stay serializable.
 */
public class FundSchemeModel extends SecurityScheme implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/** 模板根节点 */
	private static final String[] TEMPLATECODE = {"1000011866000000","1000011741000000","1000006543000000", "1000002536000000", "1000002534000000", "1000002533000000", "1000002535000000",
        "a201010900000000","1000002537000000", "a201010b00000000", "a201060206000000", "a201060201000000",
        "a201060204000000","a201060202000000", "a201060203000000", "a201060207000000"};
	
	/**
	 * 公司
	 */
	public static final int COMPANY = 0;
	/**
	 * 类型
	 */
    public static final int TYPE = 1;
    /**
     * 风格
     */
    public static final int STYLE = 2;
	
    /**
     * 成立时间
     */
public static final int ESTABLISHDATE = 3;
    /**
     * 基金规模
     */
    public static final int SCALE = 4;
	
	/**
	 * 盈亏情况-近一周
	 */
	public static final int RECENTONEWEEKAD = 5;
	
	/**
	 * 盈亏情况-近一月
	 */
	public static final int RECENTONEMONAD = 6;
	
	/**
	 * 盈亏情况-近三个月
	 */
	public static final int RECENTTHREEMONAD = 7;
	
	/**
	 * 盈亏情况-近六个月
	 */
	public static final int RECENTSIXMONAD = 8;
	
	/**
	 * 盈亏情况-近一年
	 */
	public static final int RECENTONEYEARAD = 9;
	
	/**
	 * 盈亏情况-近三年
	 */
	public static final int RECENTTHREEYEARAD = 10;
	
	/**
	 * 盈亏情况-近五年
	 */
	public static final int RECENTFIVEYEARAD = 11;
	
	/**
	 * 盈亏情况-从成立以来
	 */
	public static final int FROMESTABLISHAD = 12;
	
	/**
	 * Read from "Id"; stays 0 when the key is missing, null or the parse fails before reaching it.
	 */
	public int id;
	
    /**
     * Each return-window field below holds a comma-joined list of option keys from
     * configFundProfit, for example "1,4"; null or empty means that window is left out of
     * buildExpression.
     */
    public String latestWeek; //近一周收益率
    
    public String latestMonth; //近1个月收益率
    
    public String latest3Month; //近3个月收益率
    
    public String latest6Month; //近6个月收益率
    
    public String latestYear;  //近一年收益率
    
    public String latest3Year; //近3年收益率
    
    public String latest5Year; //近5年收益率
    
    public String thisYear; //本年以来收益率
    
    /**
     * Holds keys from configFundFoundTime, comma-joined like the return-window fields.
     */
    public String establishDate; //成立时间
    
    /**
     * Holds keys from configFundScale, comma-joined.
     */
    public String fundScale; //基金规模最新
    
    /**
     * Chosen type template codes, matching keys of configFundType; when null or empty, getSector
     * falls back to TEMPLATECODE entry 0.
     */
    public ArrayList<String> types;   //基金类型
    
    /**
     * ProcessScheme never fills this list; colon copies it through listcolon.
     */
    public ArrayList<String> sectors;  //板块分类
    
    /**
     * changeCondtion has no case for COMPANY, so this list changes only through direct access,
     * including the same instance returned by getSpecialChosedCondition.
     */
    public ArrayList<String> companys; //公司
    
    /**
     * Chosen style values read from "Styles"; returned by getSpecialChosedCondition for STYLE but
     * not written by changeCondtion or emitted by buildExpression.
     */
    public ArrayList<String> styles;
    
	/**
	 * Leaves every field at its default of null or 0; colon starts from this state before copying
	 * values in.
	 */
	public FundSchemeModel(){

	}
	
	public FundSchemeModel(String data){
		super();
		// A null, empty or malformed string leaves the same all-default state as the no-argument
		// constructor.
		ProcessScheme(data);
	}
	
	/**
	 * 转换
	 */
	private void ProcessScheme(String data) {
		// Returning early here keeps JSONObject from failing on empty input.
		if (data == null || "".equals(data)) {
			return;
		}

		// One try block covers every read, so a JSONException from any field, such as getInt on a
		// non-numeric Id, stops parsing there: earlier fields keep their values and later ones
		// stay unset.
		try {
			JSONObject temp = new JSONObject(data);
			// isNull is true for a missing key and for an explicit JSON null, so both leave the
			// field untouched instead of throwing.
			if (!temp.isNull("Id")) {
				id = temp.getInt("Id");
			}
			if (!temp.isNull("SchemeName")) {
				// schemeName is inherited from SecurityScheme.
				schemeName = temp.getString("SchemeName");
			}
			if (!temp.isNull("Company")) {
				// Array fields go through parseArray2List, which yields a new ArrayList of the
				// item strings.
				companys = parseArray2List(temp.getJSONArray("Company"));
			}
			if (!temp.isNull("Types")) {
				types = parseArray2List(temp.getJSONArray("Types"));
			}
			if (!temp.isNull("Styles")) {
				styles = parseArray2List(temp.getJSONArray("Styles"));
			}
			if (!temp.isNull("EstablishDate")) {
				// getString coerces a numeric JSON value to its text, so a number here is stored
				// as a string.
				establishDate = temp.getString("EstablishDate");
			}
			if (!temp.isNull("FundScale")) {
				fundScale = temp.getString("FundScale");
			}
			if (!temp.isNull("LatestWeek")) {
				latestWeek = temp.getString("LatestWeek");
			}
			if (!temp.isNull("LatestMonth")) {
				latestMonth = temp.getString("LatestMonth");
			}
			if (!temp.isNull("Latest3Month")) {
				latest3Month = temp.getString("Latest3Month");
			}
			if (!temp.isNull("Latest6Month")) {
				latest6Month = temp.getString("Latest6Month");
			}
			if (!temp.isNull("LatestYear")) {
				latestYear = temp.getString("LatestYear");
			}
			if (!temp.isNull("Latest3Year")) {
				latest3Year = temp.getString("Latest3Year");
			}
			if (!temp.isNull("Latest5Year")) {
				latest5Year = temp.getString("Latest5Year");
			}
			if (!temp.isNull("ThisYear")) {
				thisYear = temp.getString("ThisYear");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Treats null and an empty list alike; buildExpression, getSector and isNeedShowType all
	 * depend on that.
	 */
	private boolean isEmpetyCondition(List<String> conditions){
		return conditions==null||conditions.size()==0;
	}
	
	/**
	 * Builds a new option list on every call, so marks set on one result never show up in another.
	 * All eight return windows share one option set, while STYLE and unknown values fall to the
	 * default empty list.
	 */
	@Override
	public List<FilterCondition> getAllConditions(int type){
		switch (type) {
		case COMPANY:
			return configFundCompany();
			
		case TYPE:
			return configFundType();
			
		case ESTABLISHDATE:
		    return configFundFoundTime();

		case SCALE: 
		    return configFundScale();
		    
		case RECENTONEWEEKAD:	
		case RECENTONEMONAD:	
		case RECENTTHREEMONAD:	
		case RECENTSIXMONAD:	
		case RECENTONEYEARAD:	
		case RECENTTHREEYEARAD: 	
		case RECENTFIVEYEARAD:
		case FROMESTABLISHAD:	
			return configFundProfit();

		default:
			return new ArrayList<FilterCondition>();
		}
	
	}
	
	 /**
     * 获取已选中的条件
     * 
     * @param type
     */
    public List<FilterCondition> getChosedCondition(int type)
    {
        // Starts empty so COMPANY, TYPE, STYLE and unknown types match none of the non-empty
        // option keys; those selections live in the lists returned by getSpecialChosedCondition
        // instead.
        String condition = "";
        switch (type)
        {
            case COMPANY:
                break;
            case TYPE:
                break;
            case ESTABLISHDATE:  //成立时间 
            	condition = establishDate;
                break;
            case SCALE: //规模
            	condition =fundScale;
            	break;
            case RECENTONEWEEKAD:
            	condition =latestWeek;
            	break;
            case RECENTONEMONAD:
            	condition =latestMonth;
            	break;
            case RECENTTHREEMONAD:
            	condition =latest3Month;
            	break;
            case RECENTSIXMONAD:
            	condition =latest6Month;
            	break;
            case RECENTONEYEARAD:
            	condition =latestYear;
            	break;
            case RECENTTHREEYEARAD:
            	condition =latest3Year;
            	break;
            case RECENTFIVEYEARAD:
            	condition =latest5Year;
            	break;
            case FROMESTABLISHAD:
            	condition =thisYear;
            	break;
            default:
               
        }

        
        // A null field, as before any parse or edit, reaches parseCondition unchanged and the
        // option list comes back with nothing marked by this method.
        return parseCondition(getAllConditions(type),condition);
       
    }
    
    /**
     * Marks each option whose key occurs anywhere in totalKey. With totalKey "2,4" and the scale
     * options, keys "2" and "4" are marked and "1", "3" and "5" are not. Matching is by substring,
     * not by splitting on commas, and options are only ever set to chosen here, never cleared. The
     * same list is returned.
     */
    private List<FilterCondition> parseCondition(List<FilterCondition> all,String totalKey){
    	// A null list or null key string returns the input as it is.
    	if(all==null || totalKey==null){
    		return all;
    	}
    	
    	for (int index = 0; index < all.size(); index++)
        {
    		FilterCondition condition = all.get(index);
    		String key = condition.key;
            if (totalKey.indexOf(key) != -1)
            {
            	condition.isChosed = true;
            }
            
        }
    	return all;
    	
    }

    /**
     * For COMPANY, TYPE or STYLE this returns the stored list itself, so changes to the result
     * change this model; every other type gives null.
     */
    public ArrayList<String> getSpecialChosedCondition(int type)
    {
    	ArrayList<String> chosedCondition = null;
        switch (type)
        {           
            case COMPANY:
                chosedCondition = companys;
                break;
            case TYPE:
                chosedCondition = types;
                break;
            case STYLE:  
                chosedCondition = styles;
                break;
            case RECENTONEWEEKAD: 
            case RECENTONEMONAD:  
            case RECENTTHREEMONAD: 
            case RECENTSIXMONAD:   
            case RECENTONEYEARAD:  
            case RECENTTHREEYEARAD:
            case RECENTFIVEYEARAD:
            case FROMESTABLISHAD:
            	    break;
            default:
               
        }
        return chosedCondition;
    }
       
    /**
     * Reverses getChosedCondition: joins the keys of the marked options in list order with commas
     * and no trailing separator, then stores them in the field for type. Options "1" and "3"
     * marked give "1,3". When none is marked the field becomes "", which buildExpression skips.
     * COMPANY, TYPE, STYLE and unknown types build the string but store nothing.
     */
    public void changeCondtion(List<FilterCondition> conditions,int type){
    	 StringBuffer sb = new StringBuffer();
         // begin stays true until the first marked key, so commas go only between keys.
         boolean begin = true;
         // conditions must not be null, since size() is called on it directly.
         for (int j = 0; j < conditions.size(); j++)
         {
             if (conditions.get(j).isChosed)
             {
                 if (!begin)
                 {
                     sb.append(",");
                 }
                 sb.append(conditions.get(j).key);
                 begin = false;
             }
         }
         String resultCondition = sb.toString();
         switch (type)
         {
             case ESTABLISHDATE:
            	 establishDate = resultCondition;
                 break;
             case SCALE: //规模
            	 fundScale =resultCondition;
            	 break;
             case RECENTONEWEEKAD:
            	 latestWeek =resultCondition;
             	break;
             case RECENTONEMONAD:
            	 latestMonth =resultCondition;
             	break;
             case RECENTTHREEMONAD:
            	 latest3Month =resultCondition;
             	break;
             case RECENTSIXMONAD:
            	 latest6Month =resultCondition;
             	break;
             case RECENTONEYEARAD:
            	 latestYear =resultCondition;
             	break;
             case RECENTTHREEYEARAD:
            	 latest3Year =resultCondition;
             	break;
             case RECENTFIVEYEARAD:
            	 latest5Year =resultCondition;
             	break;
              case FROMESTABLISHAD:
                thisYear =resultCondition;
                	break;
             default:
                
         }
    }
    
    /**
     * Converts each item with getString; an item that throws is logged and skipped, so the result
     * can be shorter than the array. A null array gives null.
     */
    private static ArrayList<String> parseArray2List(JSONArray s)
    {
        if (s == null) return null;
        ArrayList<String> res = new ArrayList<String>();
        for (int i = 0; i < s.length(); i++)
        {
            try
            {
                res.add(s.getString(i));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return res;
    }
    
    
    /**
     * Builds a new model with the same selections: list fields pass through listcolon, and the
     * strings are shared, which is harmless since Java strings are immutable. The null checks only
     * avoid writing null onto a field that is already null, so each string field ends equal to the
     * source.
     */
    public FundSchemeModel colon(){
    	FundSchemeModel res = new FundSchemeModel();
    	res.schemeName = schemeName;
    	res.sectors = listcolon(sectors);
    	res.companys = listcolon(companys);
    	res.types = listcolon(types);
    	res.styles = listcolon(styles);
    	if(establishDate!=null){ res.establishDate = establishDate;}
    	if(fundScale!=null){ res.fundScale = fundScale;}
    	if(latestWeek!=null){ res.latestWeek = latestWeek;}
    	if(latestMonth!=null){ res.latestMonth = latestMonth;}
    	if(latest3Month!=null){ res.latest3Month = latest3Month;}
    	if(latest6Month!=null){ res.latest6Month = latest6Month;}
    	if(latestYear!=null){ res.latestYear = latestYear;}
    	if(latest3Year!=null){ res.latest3Year = latest3Year;}
    	if(latest5Year!=null){ res.latest5Year = latest5Year;}
    	if(thisYear!=null){ res.thisYear = thisYear;}
    	return res;
    }
	
	/**===================配置条件=================**/
    /**
     * 基金类型
     */
    private List<FilterCondition> configFundType()
    {
        // Keys are TEMPLATECODE entries 1 through 9 in order; entry 0 is getSector's default, and
        // entries 1 and 2 are the two that isShowNormal checks.
        List<FilterCondition> list = new ArrayList<FilterCondition>();
        list.add(new FilterCondition(TEMPLATECODE[1], "货币型"));
        list.add(new FilterCondition(TEMPLATECODE[2], "理财型"));
        list.add(new FilterCondition(TEMPLATECODE[3], "保本型"));
        list.add(new FilterCondition(TEMPLATECODE[4], "债券型"));
        list.add(new FilterCondition(TEMPLATECODE[5], "股票型"));
        list.add(new FilterCondition(TEMPLATECODE[6], "混合型"));
        list.add(new FilterCondition(TEMPLATECODE[7], "QDII"));
        list.add(new FilterCondition(TEMPLATECODE[8], "指数型"));
        list.add(new FilterCondition(TEMPLATECODE[9], "ETF"));
        return list;
    } 
    
    /**
     * 完整封装所有基金公司
     *
     */
    private List<FilterCondition> configFundCompany(){
    	  // Keys are opaque identifiers of mixed numeric and alphanumeric form; they are only ever
    	  // compared or emitted as text, through the companys list and buildExpression.
    	  List<FilterCondition> list = new ArrayList<FilterCondition>();
    	  list.add(new FilterCondition("WvgcLr5QMY", "安信基金管理有限责任公司"));
    	  list.add(new FilterCondition("502036431", "宝盈基金管理有限公司"));
    	  list.add(new FilterCondition("jKpIiWFgdX", "北信瑞丰基金管理有限公司"));
    	  list.add(new FilterCondition("2002153", "博时基金管理有限公司"));
    	  list.add(new FilterCondition("3v68AABC49", "财通基金管理有限公司"));
    	  list.add(new FilterCondition("0MK4E3B780", "长安基金管理有限公司"));
    	  list.add(new FilterCondition("502036799", "长城基金管理有限公司"));
    	  list.add(new FilterCondition("2002147",  "长盛基金管理有限公司"));
    	  list.add(new FilterCondition("0463E91572", "长信基金管理有限责任公司"));
    	  list.add(new FilterCondition("2002148", "大成基金管理有限公司"));
    	  list.add(new FilterCondition("gz04tVwXga", "道富基金管理有限公司"));
    	  list.add(new FilterCondition("mp7c9Z44qh", "德邦基金管理有限公司"));
    	  list.add(new FilterCondition("04663484F4", "东方基金管理有限责任公司"));
    	  list.add(new FilterCondition("04B565BAA3", "东吴基金管理有限公司"));
    	  list.add(new FilterCondition("3vK4DD6D37", "方正富邦基金管理有限公司"));
    	  list.add(new FilterCondition("DTl9XQyWbR", "富安达基金管理有限公司"));
    	  list.add(new FilterCondition("2002152", "富国基金管理有限公司"));
    	  list.add(new FilterCondition("0477FB7CD6", "工银瑞信基金管理有限公司"));
    	  list.add(new FilterCondition("04E4729911", "光大保德信基金管理有限公司"));
    	  list.add(new FilterCondition("2012182", "广东国际信托投资公司基金部"));
    	  list.add(new FilterCondition("2002329", "广东华侨信托投资公司"));
    	  list.add(new FilterCondition("2002180", "广东省南方金融服务总公司"));
    	  list.add(new FilterCondition("2002083", "广东证券股份有限公司"));
    	  list.add(new FilterCondition("0KL7F77D05", "广发基金管理有限公司"));
    	  list.add(new FilterCondition("2002078", "广发证券股份有限公司(原广发)"));
    	  list.add(new FilterCondition("08S9096DCB", "广发证券有限责任公司基金部"));
    	  list.add(new FilterCondition("04E918DFE4", "国海富兰克林基金管理有限公司"));
    	  list.add(new FilterCondition("V6ULyymd7f", "国金通用基金管理有限公司"));
    	  list.add(new FilterCondition("uzJJs3RfNi", "国开泰富基金管理有限责任公司"));
    	  list.add(new FilterCondition("04H4657204", "国联安基金管理有限公司"));
    	  list.add(new FilterCondition("M3lgydfnFj", "国寿安保基金管理有限公司"));
    	  list.add(new FilterCondition("2002149", "国泰基金管理有限公司"));
    	  list.add(new FilterCondition("502036800", "国投瑞银基金管理有限公司"));
    	  list.add(new FilterCondition("04E5036DDD", "海富通基金管理有限公司"));
    	  list.add(new FilterCondition("2002155", "海南寰太股权投资基金管理有限公司"));
    	  list.add(new FilterCondition("2002182", "海南省证券公司"));
    	  list.add(new FilterCondition("X1ZcTbnb2M", "红塔红土基金管理有限公司"));
    	  list.add(new FilterCondition("2002151", "华安基金管理有限公司"));
    	  list.add(new FilterCondition("04M98E5794", "华宝兴业基金管理有限公司"));
    	  list.add(new FilterCondition("Kwok9PAVvG", "华宸未来基金管理有限公司"));
    	  list.add(new FilterCondition("TfYQQrffOd", "华福基金管理有限责任公司"));
    	  list.add(new FilterCondition("04G603C6BC", "华富基金管理有限公司"));
    	  list.add(new FilterCondition("Muz6bixN6Q", "华润元大基金管理有限公司"));
    	  list.add(new FilterCondition("04G60A112B", "华商基金管理有限公司"));
    	  list.add(new FilterCondition("043AF05AC4", "华泰柏瑞基金管理有限公司"));
    	  list.add(new FilterCondition("2002194", "华夏基金管理有限公司"));
    	  list.add(new FilterCondition("04K7D0D1BE", "汇丰晋信基金管理有限公司"));
    	  list.add(new FilterCondition("04O5AB3BCF", "汇添富基金管理股份有限公司"));
    	  list.add(new FilterCondition("2002150", "嘉实基金管理有限公司"));
    	  list.add(new FilterCondition("04JA35FAED", "建信基金管理有限责任公司"));
    	  list.add(new FilterCondition("Wqfv7Qj4mE", "江信基金管理有限公司"));
    	  list.add(new FilterCondition("2004192", "交通银行海南省分行"));
    	  list.add(new FilterCondition("0417DA60A7", "交银施罗德基金管理有限公司"));
    	  list.add(new FilterCondition("04R45ECBE2", "金鹰基金管理有限公司"));
    	  list.add(new FilterCondition("20V5685A53", "金元惠理基金管理有限公司"));
    	  list.add(new FilterCondition("04J99773FC", "景顺长城基金管理有限公司"));
    	  list.add(new FilterCondition("2002332", "君安证券有限公司"));
    	  list.add(new FilterCondition("3CL5081ED9", "民生加银基金管理有限公司"));
    	  list.add(new FilterCondition("04C4EFA229", "摩根士丹利华鑫基金管理有限公司"));
    	  list.add(new FilterCondition("2002145", "南方基金管理有限公司"));
    	  list.add(new FilterCondition("2002323", "南山基金管理有限公司"));
    	  list.add(new FilterCondition("4QD4D0F395", "纽银梅隆西部基金管理有限公司"));
    	  list.add(new FilterCondition("3CT8886B70", "农银汇理基金管理有限公司"));
    	  list.add(new FilterCondition("0484655E0A", "诺安基金管理有限公司"));
    	  list.add(new FilterCondition("2088A1E663", "诺德基金管理有限公司"));
    	  list.add(new FilterCondition("2002146", "鹏华基金管理有限公司"));
    	  list.add(new FilterCondition("dgsdaxrMvV", "平安大华基金管理有限公司"));
    	  list.add(new FilterCondition("2jP4E53359", "浦银安盛基金管理有限公司"));
    	  list.add(new FilterCondition("EeOeJODJe3", "前海开源基金管理有限公司"));
    	  list.add(new FilterCondition("502033373", "融通基金管理有限公司"));
    	  list.add(new FilterCondition("4QS5B1B4A8", "上海东方证券资产管理有限公司"));    
    	  list.add(new FilterCondition("2002154", "上海国际信托有限公司"));
    	  list.add(new FilterCondition("0494DF4A35", "上投摩根基金管理有限公司"));
    	  list.add(new FilterCondition("jikQOJRiIL", "上银基金管理有限公司"));
    	  list.add(new FilterCondition("04T5A5B7E2", "申万菱信基金管理有限公司"));
    	  list.add(new FilterCondition("2000170", "申银万国证券股份有限公司"));
    	  list.add(new FilterCondition("2002325", "深圳蓝天基金管理公司"));
    	  list.add(new FilterCondition("2002206", "深圳投资基金管理公司"));
    	  list.add(new FilterCondition("2002333", "世纪证券有限责任公司"));
    	  list.add(new FilterCondition("04B485706F", "泰达宏利基金管理有限公司"));
    	  list.add(new FilterCondition("04R47760CA", "泰信基金管理有限公司"));
    	  list.add(new FilterCondition("04C9489501", "天弘基金管理有限公司"));
    	  list.add(new FilterCondition("0464ED3290", "天治基金管理有限公司"));
    	  list.add(new FilterCondition("502039989", "万家基金管理有限公司"));	
    	  list.add(new FilterCondition("04G588B791", "新华基金管理有限公司"));
    	  list.add(new FilterCondition("ny6kbZx0LW", "鑫元基金管理有限公司"));
    	  list.add(new FilterCondition("048562A343", "信诚基金管理有限公司"));
    	  list.add(new FilterCondition("20I502434B", "信达澳银基金管理有限公司"));
    	  list.add(new FilterCondition("1AE4EE663B",  "兴业基金管理有限公司"));
    	  list.add(new FilterCondition("04C5FCCFBE",  "兴业全球基金管理有限公司"));
    	  list.add(new FilterCondition("502031274", "易方达基金管理有限公司"));
    	  list.add(new FilterCondition("04T4DB9F0C",  "益民基金管理有限公司"));	
    	  list.add(new FilterCondition("502037198", "银河基金管理有限公司"));
    	  list.add(new FilterCondition("603601", "银华基金管理有限公司"));
    	  list.add(new FilterCondition("omp7JsI7FW", "英大基金管理有限公司"));
    	  list.add(new FilterCondition("4dIg8q1glE", "永赢基金管理有限公司"));
    	  list.add(new FilterCondition("kL5noyTpfA", "圆信永丰基金管理有限公司"));
    	  list.add(new FilterCondition("048574593F", "招商基金管理有限公司"));
    	  list.add(new FilterCondition("2002326", "招商银行"));
    	  list.add(new FilterCondition("4JT580EEA5", "浙商基金管理有限公司"));
    	  list.add(new FilterCondition("0484D3106D", "中海基金管理有限公司"));
    	  list.add(new FilterCondition("YhHXCs3hpR", "中加基金管理有限公司"));
    	  list.add(new FilterCondition("0P15036B6F", "中欧基金管理有限公司"));
    	  list.add(new FilterCondition("STfJcp3BSx", "中信建投基金管理有限公司"));
    	  list.add(new FilterCondition("04B5655499", "中银基金管理有限公司"));
    	  list.add(new FilterCondition("20I4DD31A2", "中邮创业基金管理有限公司"));
    	  list.add(new FilterCondition("YaTsMuPfmf", "中原英石基金管理有限公司"));
    	  list.add(new FilterCondition("08S90CB97F", "珠海海鸥投资基金部")); 
    	  return list;
    }
    
    /**
     * 获取默认模板ID
     */
    private String getDefaultTemplate()
    {
        // Entry 0 of TEMPLATECODE is what getSector uses when no type is chosen, and it is one of
        // the two single-type values that isNeedShowType accepts.
        return TEMPLATECODE[0];
    }
  
    /**
     * 获取成立时间 
     *
     */
   private List<FilterCondition> configFundFoundTime(){
	   // This list, configFundScale and configFundProfit all use keys "1" to "5", so only the
	   // field a key is stored in tells them apart.
	   List<FilterCondition> list = new ArrayList<FilterCondition>();
	   list.add(new FilterCondition("1", "不到半年"));
	   list.add(new FilterCondition("2", "半年多")); 
	   list.add(new FilterCondition("3", "一年多")); 
	   list.add(new FilterCondition("4", "两年多")); 
	   list.add(new FilterCondition("5", "三年多"));  
	   return list;
   }
   
   /**
    * 规模 基金
    *
    */
   private List<FilterCondition> configFundScale(){
	   List<FilterCondition> list = new ArrayList<FilterCondition>();
	   list.add(new FilterCondition("1", "10亿及以下"));
	   list.add(new FilterCondition("2", "10~30")); 
	   list.add(new FilterCondition("3", "30~50")); 
	   list.add(new FilterCondition("4", "50~100")); 
	   list.add(new FilterCondition("5", "100亿及以上"));  
	   return list;
   }
   
   /**
    * 阶段涨幅：近一周、近1个月、近3个月……本年以来
    */
  private List<FilterCondition> configFundProfit(){
	  List<FilterCondition> list = new ArrayList<FilterCondition>();
	  list.add(new FilterCondition("1", "0%及以下"));
	  list.add(new FilterCondition("2", "0%~3%"));
	  list.add(new FilterCondition("3", "3%~5%"));
	  list.add(new FilterCondition("4", "5%~10%"));
	  list.add(new FilterCondition("5", "10%及以上")); 
	  return list;
  }
  
  /**
   * Builds a filter string in a fixed order: companies first, then founding date, scale and the
   * eight return windows, each part followed by a space. companys [a, b] with fundScale "2,4"
   * gives "companyId=[a,b] fundScale=[2,4] ". types, styles and sectors are not included; types
   * reach callers through getSector.
   */
  @Override
  public String buildExpression()
  {
    StringBuffer exp = new StringBuffer();
    
    if(!isEmpetyCondition(companys)){ 
   	 exp.append("companyId=");   //基金公司id
     // ArrayList.toString gives "[a, b]"; removing spaces leaves "[a,b]", so the company part
     // brings its own brackets while the other parts add them explicitly. Any space inside a key
     // is removed too.
     exp.append(companys.toString().replaceAll(" ", ""));
     exp.append(" ");
    }
    
  //成立时间 
    if(!TextUtils.isEmpty(establishDate)){ 
   	 // TextUtils.isEmpty treats null and "" the same, so a category cleared to "" by
   	 // changeCondtion is left out.
   	 exp.append("establishDate=[");   
     exp.append(establishDate);
     exp.append("] ");
    }
    
    //基金规模最新
    if(!TextUtils.isEmpty(fundScale)){ 
      	 exp.append("fundScale=[");   
        exp.append(fundScale);
        exp.append("] ");
       }
    
    //近一周收益率
    if(!TextUtils.isEmpty(latestWeek)){ 
      	 exp.append("latestWeek=[");   
        exp.append(latestWeek);
        exp.append("] ");
       }
    
    //近1个月收益率
    if(!TextUtils.isEmpty(latestMonth)){ 
      	 exp.append("latestMonth=[");   
        exp.append(latestMonth);
        exp.append("] ");
       }
    
    //近3个月收益率
    if(!TextUtils.isEmpty(latest3Month)){ 
      	 exp.append("latest3Month=[");   
        exp.append(latest3Month);
        exp.append("] ");
       }
    
    
    //近6个月收益率
    if(!TextUtils.isEmpty(latest6Month)){ 
      	 exp.append("latest6Month=[");   
        exp.append(latest6Month);
        exp.append("] ");
       }
    
    
    //近一年收益率
    if(!TextUtils.isEmpty(latestYear)){ 
      	 exp.append("latestYear=[");   
        exp.append(latestYear);
        exp.append("] ");
       }
    
    
    //近3年收益率
    if(!TextUtils.isEmpty(latest3Year)){ 
      	 exp.append("latest3Year=[");   
        exp.append(latest3Year);
        exp.append("] ");
       }
    
    //近5年收益率
    if(!TextUtils.isEmpty(latest5Year)){ 
      	 exp.append("latest5Year=[");   
        exp.append(latest5Year);
        exp.append("] ");
       }
    
    //本年以来收益率
    if(!TextUtils.isEmpty(thisYear)){ 
      	 exp.append("thisYear=[");   
        exp.append(thisYear);
        exp.append("] ");
       }

    
    // With nothing chosen in any category the result is an empty string.
    return exp.toString();
  }

  /**
   * Joins the chosen type codes with commas, or uses TEMPLATECODE entry 0 when none is chosen.
   * Each code is appended with a trailing comma and the last one is removed, so ["x","y"] gives
   * "x,y".
   */
  public String getSector()
  {
      StringBuffer sb = new StringBuffer();
      if (!isEmpetyCondition(types))
      {
          for (String s : types)
          {
              sb.append(s + ",");
          } 
      }
      else
      {
          sb.append(getDefaultTemplate() + ",");
      }
      
      // At this point at least one code and a comma have been appended, so the check only guards
      // deleteCharAt against an index of -1.
      if (sb.length() > 0)
      {
          sb.deleteCharAt(sb.length() - 1);
      }
     return sb.toString();  
  }

  /**
   * False when the joined sector string contains TEMPLATECODE entry 1 or 2, the keys of the first
   * two configFundType options; true otherwise, including the default-only case. The test is a
   * substring match on the joined string.
   */
  public boolean isShowNormal()
  {
      String formattedSct = getSector(); 
      return !(formattedSct.contains(TEMPLATECODE[1]) || formattedSct.contains(TEMPLATECODE[2]) );
  }
  
  /**
   * 是否需要展示板块筛选
   */
  public boolean isNeedShowType(){
     // True when no type is chosen or more than one is; a single type gives true only for
     // TEMPLATECODE entry 0 or 11 and false for any other.
     if(!isEmpetyCondition(types)){
    	 
      if(types.size()>1){
       return true;
      }
      
      if(TEMPLATECODE[0].equals(types.get(0))||TEMPLATECODE[11].equals(types.get(0))){
        return true;
      }
     }else{
       return true;
     }
  
     return false;
  }
}
