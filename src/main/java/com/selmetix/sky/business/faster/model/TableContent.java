package com.selmetix.sky.business.faster.model;

import java.util.ArrayList;
import java.util.List;

/** The cells of a table (null cells are left out), with its columns and its row and column counts. */
public class TableContent {
    public final List<TableHeader> headers = new ArrayList<>();
    public final List<CellValue> cells = new ArrayList<>();
    public int rowCount;
    public int columnCount;

    public void addCell(CellValue cell) {
        cells.add(cell);
    }

    /** The value at row and column, null for a null cell. */
    public Object getValue(int row, int column) {
        for (CellValue cell : cells) {
            if (cell.row == row && cell.column == column) {
                return cell.value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return rowCount + "x" + columnCount + " " + cells;
    }
}
