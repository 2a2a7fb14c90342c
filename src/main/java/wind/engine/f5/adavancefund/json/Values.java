/*
 * Holds a name/value pair taken from a map: setValuesItem keeps the map and copies its "Name" and
 * "Value" entries into fields the getters return.
 */
package wind.engine.f5.adavancefund.json;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Values {
	protected String Name;
	protected String Value;

	public HashMap<String, Object> valuesItem;

	public HashMap<String, Object> getValuesItem() {
		return valuesItem;
	}

	public void setValuesItem(HashMap<String, Object> item) {
		this.valuesItem = item;
		parseProperty(valuesItem);
	}

	protected void parseProperty(HashMap<String, Object> item) {
		for (Map.Entry<String, Object> itemEntry : item.entrySet()) {
			String key = itemEntry.getKey();
			Object value = itemEntry.getValue();
			if (key.equals("Name")) {
				// Other keys are skipped, a missing key leaves its field unchanged, and a
				// non-String value throws ClassCastException.
				this.Name = (String) value;
			} else if (key.equals("Value")) {
				this.Value = (String) value;
			}
		}
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	@Override
	public String toString() {
		// Needs setValuesItem called first and non-null entry values, since both are dereferenced;
		// it logs entries, then returns the default string.
		for (Map.Entry<String, Object> itemEntry : valuesItem.entrySet()) {
			String key = itemEntry.getKey();
			Object value = itemEntry.getValue();
			Log.e("values", "key = " + key + "; value = " + value.toString());
		}
		return super.toString();
	}

}
