/*
 * Bare holder of a title, a share flag and two callback strings, with no behaviour.
 */
package wind.deposit.bussiness.assets.assets.model;

public class RightCorner {
    public String title;
    public boolean shareable;
    public String callBackJsName;
    public String callBackJsParams;
}
