/*
 * Serializable holder pairing a profit date string with a purchase date string.
 */
package wind.deposit.bussiness.recommend.model;

import java.io.Serializable;

public class ProfitFilterItem implements Serializable{
		
	public static final long serialVersionUID = 1L;

	public String	profitDate;
	
	public String	purchaseDate;
	
}
