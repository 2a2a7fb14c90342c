/*
 * Public-field holder for one share's title, description, logo URL, link and callback.
 */
package wind.deposit.bussiness.spread.model;

public class StockShareInfo {
    
    public String title;
    
    
    public String description;
    public String logourl;
    
    public String url;
    
    public String callback;

}
