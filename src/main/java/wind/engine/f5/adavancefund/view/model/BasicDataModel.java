/*
 * Adds a drawable ID, its color and the rate_off text to DataModel's key/value rows.
 */
package wind.engine.f5.adavancefund.view.model;

public class BasicDataModel extends DataModel{
    public int drawableID;

    public int drawableIDColor;

    public String rate_off;
}
