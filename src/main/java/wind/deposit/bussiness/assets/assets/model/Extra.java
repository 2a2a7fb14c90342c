/*
 * Bare holder of two public strings and one boolean, with no behaviour.
 */
package wind.deposit.bussiness.assets.assets.model;

public class Extra {
    public String rightCorner;
    public String subTitle;
    public boolean isFinalPage;
}
