package com.selmetix.sky.business.faster.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * One column of a faster table: its name and cell type code (0 bool, 1 text, 2 byte, 3 short,
 * 5 int, 7 long, 9 double, 16 an inner table; any other reads as text), the tag the stream gave it
 * (headerType 0 or 1), and what TableConverter counts per column while parsing: cells left null
 * and the nanoseconds spent reading, null-checking, creating and adding cells.
 */
public abstract class TableHeader implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    public String name;

    @SerialUnits(@SerialUnit(1))
    public short cellType;

    public int headerType;
    public int nullValueCont;
    public long serialCost;
    public long equalCost;
    public long createCost;
    public long addCost;
    public long totalColumnCost;

    /** The class a cell of this column is read as. */
    public Class<?> getCellTypeClazz() {
        switch (cellType) {
            case 0:
                return Boolean.class;
            case 2:
                return Byte.class;
            case 3:
                return Short.class;
            case 5:
                return Integer.class;
            case 7:
                return Long.class;
            case 9:
                return Double.class;
            case 16:
                return Table.class;
            default:
                return String.class;
        }
    }

    /** Whether value stands for "no value": a number at its type's maximum, as the report tables mark it. */
    public boolean isNullValue(short cellType, Object value) {
        if (value == null) {
            return true;
        }
        switch (cellType) {
            case 5:
                return ((Integer) value) == Integer.MAX_VALUE;
            case 7:
                return ((Long) value) == Long.MAX_VALUE;
            case 9:
                return ((Double) value) == Double.MAX_VALUE;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return name + ":" + cellType;
    }
}
