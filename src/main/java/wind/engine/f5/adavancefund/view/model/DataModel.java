/*
 * A list of key/value rows, with key and value colors and vertical spacing for showing them.
 */
package wind.engine.f5.adavancefund.view.model;

import java.util.ArrayList;

public class DataModel {
    public ArrayList<DataItem> data;

    public int keyColor;

    public int valueColor;

    public int verticalDelta;

    public int testSize;
}
