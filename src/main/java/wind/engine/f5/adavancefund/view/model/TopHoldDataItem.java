/*
 * One holdings row: name, tpye, ratio and rise/decline, all kept as strings.
 */
package wind.engine.f5.adavancefund.view.model;

public class TopHoldDataItem {
    public String name;

    public String tpye;

    public String dRatio;

    public String dRiseDecline;
}
