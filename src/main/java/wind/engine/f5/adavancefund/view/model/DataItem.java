/*
 * One key/value pair of text, held in DataModel's data list.
 */
package wind.engine.f5.adavancefund.view.model;

public class DataItem {
    public String key;

    public String value;
}
