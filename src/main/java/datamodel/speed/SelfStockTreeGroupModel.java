/*
 * Holds one stock group: two header bytes, sector identity, its parent and node ids, and the stock
 * records that LocalStockUtil writes out and reads back.
 */
package datamodel.speed;

import java.io.Serializable;

public class SelfStockTreeGroupModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public byte version;
    public byte extension;
    public String sectorId;
    public String sectorName;
    public long parentId;
    public long nodeId;
    public byte[] userData;
    public SelfStockTreeModel[] records;

}
