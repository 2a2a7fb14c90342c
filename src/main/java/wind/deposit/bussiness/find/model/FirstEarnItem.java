/*
 * Plain holder of four string fields for a product entry, including productName and yerEarnings.
 */
package wind.deposit.bussiness.find.model;

public class FirstEarnItem
{
    public String productInfo;
    public String productName;
    public String yerEarnings;
    public String buyLimit;    


}
