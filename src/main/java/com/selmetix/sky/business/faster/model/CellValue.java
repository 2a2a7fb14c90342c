package com.selmetix.sky.business.faster.model;

/** One non-null cell of a table: where it sits, its value, the class it was read as and its column. */
public class CellValue {
    public final int row;
    public final int column;
    public final Object value;
    public final Class<?> cellType;
    public final TableHeader header;

    public CellValue(int row, int column, Object value, Class<?> cellType, TableHeader header) {
        this.row = row;
        this.column = column;
        this.value = value;
        this.cellType = cellType;
        this.header = header;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
