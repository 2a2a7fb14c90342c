/*
 * Serializable row of display strings: a title, a main title and value, two subtitle/value pairs,
 * and type, status and windCode. FirstEarnActivity opens F5Activity with windCode and a product
 * with windCode and value.
 */
package wind.deposit.bussiness.find.model;

import java.io.Serializable;

public class FundFindResult implements Serializable 
{

	public String title;
	public String maintitle;
	public String mainvalue;
	public String subtitle1;
	public String subvalue1;
	public String subtitle2;
	public String subvalue2;
	public String value;
	
	public String type;
	public String status;
	public String windCode;
	
}
