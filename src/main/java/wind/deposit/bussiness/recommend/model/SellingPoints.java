/*
 * Serializable holder for a single public selling-point string field.
 */
package wind.deposit.bussiness.recommend.model;

import java.io.Serializable;

public class SellingPoints implements Serializable {
	
	public String SellingPointItem;
}
