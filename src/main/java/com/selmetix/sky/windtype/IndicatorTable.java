/*
 * Maps one row of indicator_table through ORMLite annotations. getKey names windcode as the key
 * column and getValue returns this row's value for it; toString prints all four fields.
 */
package com.selmetix.sky.windtype;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

@DatabaseTable(
    tableName = "indicator_table"
)
public class IndicatorTable extends BaseOrmModel {

    @DatabaseField(columnName = "windcode", dataType = DataType.STRING)
    public String windCode;

    /**
     * A new instance carries -99 until it is set or loaded from a row, so an unset type differs
     * from 0.
     */
    @DatabaseField(columnName = "type", dataType = DataType.INTEGER)
    public int type = -99;

    @DatabaseField(columnName = "securityType", dataType = DataType.STRING)
    public String securityType;

    @DatabaseField(columnName = "shortname", dataType = DataType.STRING)
    public String shortName;
    
    @Override
    public String getKey() {
        return "windcode";
    }
    
    @Override
    public String getValue() {
        return windCode;
    }
    
    @Override
    public String toString() {
        return "IndicatorTable{" +
            "windCode='" + windCode + '\'' +
            ", type=" + type +
            ", securityType='" + securityType + '\'' +
            ", shortName='" + shortName + '\'' +
            '}';
    }
}
