/*
 * Extends DataModel with a drawable ID, its color, and separate purchase and redeem rate-off
 * texts.
 */
package wind.engine.f5.adavancefund.view.model;

public class StockBasicDataModel extends DataModel{
    public int drawableID;

    public int drawableIDColor;

    public String purchase_rate_off;

    public String redeem_rate_off;
}
