/*
 * A selectable filter option: a key/value pair with a selected flag, an integer range and a
 * duplicate-free list of chosen strings.
 */
package wind.deposit.filter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterCondition implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String key;
	public String value;
	public boolean isChosed;

	public int minValue;
	public int maxValue;
	public List<String> choseValue;

	/**
	 * Only this constructor creates choseValue; the key/value constructor leaves it null, which
	 * addChoseValue and removeChoseValue both tolerate.
	 */
	public FilterCondition() {
		choseValue = new ArrayList<String>();
	}

	public void addChoseValue(String value) {
		if (value == null) {
			return;
		}

		if (choseValue == null) {
			choseValue = new ArrayList<String>();
			choseValue.add(value);
			return;
		}

		// The linear scan keeps choseValue free of duplicates, so removeChoseValue only needs to
		// remove the first match.
		for (int i = 0; i < choseValue.size(); i++) {
			if (value.equals(choseValue.get(i))) {
				return;
			}
		}

		choseValue.add(value);
	}
	
	/**
	 * A non-empty choseValue wins; otherwise the isChosed flag decides.
	 */
	public boolean hasChosed(){
		if(choseValue!=null&&choseValue.size()>0){
			return true;
		}else{
			return isChosed;
		}
	}

	public void removeChoseValue(String value) {
		if (value == null || choseValue == null) {
			return;
		}

		for (int i = 0; i < choseValue.size(); i++) {
			if (value.equals(choseValue.get(i))) {
				choseValue.remove(i);
				return;
			}
		}
	}

	/**
	 * There is no ordering check, so a min greater than max is stored as given.
	 */
	public void setValueRegion(int min, int max) {
		minValue = min;
		maxValue = max;
	}

	public FilterCondition(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
