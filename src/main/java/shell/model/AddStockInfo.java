/*
 * Holds a list of wind codes as a bean with a public field and plain accessors.
 */
package shell.model;

import java.util.List;

public class AddStockInfo {
	public List<String> windcodeList;

	public List<String> getWindcodeList() {
		return windcodeList;
	}

	public void setWindcodeList(List<String> windcodeList) {
		this.windcodeList = windcodeList;
	}
}
