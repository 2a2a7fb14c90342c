/*
 * One holding record, identified for equality and hashing by windCode alone, with holdAmount and
 * price also present as entries in fields.
 */
package datamodel.speed;

import java.io.Serializable;

public class SelfStockTreeModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public String windCode;
    public String stockName;
    public int stockType = -1;
    public String holdAmount;
    public String price;
    public FieldInfoModel[] fields;

    /**
     * Builds a new fields array filled with each element's copySelf() result, so the copy's array
     * can change without touching this one. A null fields array stays null, and elements must be
     * non-null.
     */
    public SelfStockTreeModel copySelf() {
        SelfStockTreeModel data = new SelfStockTreeModel();
        data.windCode = windCode;
        data.stockName = stockName;
        data.stockType = stockType;
        data.holdAmount = holdAmount;
        data.price = price;
        if (fields != null) {
            data.fields = new FieldInfoModel[fields.length];
            for (int i = 0; i < fields.length; i++) {
                data.fields[i] = fields[i].copySelf();
            }
        }
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // Only windCode is compared. A record whose windCode is null equals nothing, and hashCode
        // maps it to 0.
        if (windCode != null && windCode.equals(((SelfStockTreeModel) o).windCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return windCode == null ? 0 : windCode.hashCode();
    }

}
