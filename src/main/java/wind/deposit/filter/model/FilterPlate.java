package wind.deposit.filter.model;

/** A plate (sector) the web shell names for the filter: its chart id and chart name. */
public class FilterPlate {
    public String plateChartId;
    public String chartName;
}
