/*
 * Serializable holder for a single public Content string.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

public class ContentInfo implements Serializable{
	public String Content;

	private static final long serialVersionUID = -779200981797596349L;
}
