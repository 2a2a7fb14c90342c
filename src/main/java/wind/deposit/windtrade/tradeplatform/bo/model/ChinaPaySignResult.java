/*
 * Holds the fields of a ChinaPay signing result as public strings and renders them all in
 * toString.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

public class ChinaPaySignResult {
	public String SigningStatusCode;
	public String MerchantId;
	public String MerchantOrderId;
	public String MerchantOrderTime;
	public String ChinapaySigning;
	
	@Override
	public String toString() {
		// Prints every field quoted, in declaration order, e.g.
		// ChinaPaySignResult{SigningStatusCode='x', MerchantId='y', ...}; a null field appears as
		// 'null'.
		StringBuilder builder = new StringBuilder();
		builder.append("ChinaPaySignResult{");
		builder.append("SigningStatusCode='").append(SigningStatusCode)
			.append('\'');
		builder.append(", MerchantId='").append(MerchantId).append('\'');
		builder.append(", MerchantOrderId='").append(MerchantOrderId).append('\'');
		builder.append(", MerchantOrderTime='").append(MerchantOrderTime).append('\'');
		builder.append(", ChinapaySigning='").append(ChinapaySigning).append('\'');
		builder.append('}');
		return builder.toString();
	}
}
