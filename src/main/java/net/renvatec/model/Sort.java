/*
 * Holds a sort column index and a direction; toString renders Sort(3, true) as 3=desc, and a false
 * isDesc as asc.
 */
package net.renvatec.model;

public class Sort {
	public int sortIndex;
	public boolean isDesc;
	public Sort(int sortIndex,boolean isDesc){
		this.sortIndex = sortIndex;
		this.isDesc = isDesc;
	}
	@Override
	public String toString() {

		return sortIndex+ "="+ (isDesc ? "desc" : "asc");

	}


}
