package net.renvatec.interf;

import java.util.List;

/** A row type of a cloud table, read by its CloudField columns. */
public interface CloudSerialList {
    /** Fills the fields from one row of cells; index is the row's serial code. */
    void serial(List<String> result, int index);
}
