/*
 * Adds nothing to SecurityScheme, so its expression is empty and getAllConditions returns null.
 */
package wind.deposit.filter.model;

public class FundScheme extends SecurityScheme {

}
