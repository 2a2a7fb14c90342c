/*
 * Turns a user's chosen filter options into text conditions that are quoted with XML entities.
 * buildCompareCondition gets a list of numeric ranges for a type from getAllConditions. It then
 * turns each chosen key into a range condition through buildCellCondition and joins them with
 * "or". The two contain-builders write an "in ('a','b')" membership test from the chosen values.
 * NOLIMITED marks a range bound that has no limit.
 */
package wind.deposit.filter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 筛选方案类
 */
public class SecurityScheme implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A bound equal to this means that side is open, and when both bounds are open
	 * buildCellCondition writes no condition at all.
	 */
	public final static int NOLIMITED=-100001;		//表示不限
	public String schemeName;//方案的名字
	public String schemeid = "";
	public String schemepath = "";	//方案存放路径

	/**
	 * The first entry with a matching key wins, and an unknown key yields an empty string. Bounds
	 * are inclusive, e.g. range (3, 4) with "#2" gives "(#2&gt;=3 and #2&lt;=4)". Operators are
	 * written as XML entities.
	 */
	public String buildCellCondition(List<FilterCondition> allConditions,String key,String paramName){
		FilterCondition conditon=null;
		for(int i=0;i<allConditions.size();i++){
			if(key.equals(allConditions.get(i).key)){
				conditon = allConditions.get(i);
				break;
			}
		}
		if(conditon==null){
			return "";
		}else{
			// Example: min NOLIMITED and max 5 with "#2" give "#2&lt;=5".
			if(conditon.minValue==NOLIMITED&&conditon.maxValue!=NOLIMITED){
				return paramName+"&lt;="+conditon.maxValue;
			}else if(conditon.maxValue==NOLIMITED&&conditon.minValue!=NOLIMITED){
				return paramName+"&gt;="+conditon.minValue;
			}else if(conditon.maxValue==NOLIMITED&&conditon.minValue==NOLIMITED){
				return "";
			}else{
				return "("+paramName+"&gt;="+conditon.minValue+" and "+paramName+"&lt;="+conditon.maxValue+")";
			}
		}
	}
	
	public String buildCompareCondition(int type,String paramName,List<String> chosedConditions){
		if(chosedConditions == null || chosedConditions.size() < 1){
			return "";
		}
		StringBuffer _buffer = new StringBuffer();
		// Parentheses depend on how many keys were chosen, not how many produced text. So with two
		// keys where one is empty, the result is "(X)".
		if (chosedConditions.size() > 1) {
			_buffer.append("(");
		}
		List<FilterCondition> allConditions = getAllConditions(type);
		// Marks that some text has been written, so " or " goes only between non-empty cells.
		// Example: keys a, b, c where b is empty give "(A or C)".
		boolean startBuilding = false;
		for (int i = 0; i < chosedConditions.size(); i++) {
			String _cell = buildCellCondition(allConditions,chosedConditions.get(i), paramName);
			if (_cell.length() == 0) {
				continue;
			}
			if (i == 0){
				_buffer.append(_cell);
			} else {
				if (startBuilding) {
					_buffer.append(" or ");
				}
				_buffer.append(_cell);
			}
			startBuilding = true;
		}
		// When every cell is empty, the result is "" rather than "()".
		if (!startBuilding) {
			return "";
		}
		if (chosedConditions.size() > 1) {
			_buffer.append(")");
		}
		return _buffer.toString();
	}
	
	public String buildContainCondition(String propertyName,List<String> chosedConditions){
		StringBuffer _buffer = new StringBuffer();
		// Values are quoted but not escaped, and an empty list gives "name in ()".
		_buffer.append(propertyName+" in (");
		boolean startBuilding = false;
		for (int i = 0; i < chosedConditions.size(); i++) {
				if (startBuilding) {
					_buffer.append(",");
				}
				_buffer.append("'");
				_buffer.append(chosedConditions.get(i));
				_buffer.append("'");
				startBuilding = true;
		}
		_buffer.append(")");
		return _buffer.toString();
	}
	
	/**
	 * Returns a new list holding the same elements, or null when given null.
	 */
	public ArrayList<String> listcolon(List<String> list){
		if(list != null){
			ArrayList<String> newlist = new ArrayList<String>();
			newlist.addAll(list);
			return newlist;
		}
		return null;
	}
	
	public String parseListContainCondition(String propertyName,List<String> chosedConditions){
		StringBuffer _buffer = new StringBuffer();
		_buffer.append(propertyName+" in (");
		boolean startBuilding = false;
		for (int i = 0; i < chosedConditions.size(); i++) {
				if (startBuilding) {
					_buffer.append(",");
				}
				_buffer.append("'");
				_buffer.append(chosedConditions.get(i));
				_buffer.append("'");
				startBuilding = true;
		}
		_buffer.append(")");
		return _buffer.toString();
	}
	
	public String buildExpression(){
		return "";
	}
	
	/**
	 * buildCompareCondition reads its range table for a type from here.
	 */
	public List<FilterCondition> getAllConditions(int type){
		return null;
	}

}
