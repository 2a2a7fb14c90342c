package com.selmetix.sky.business.faster.model;

/** A column header of tag 0: name and cell type only. */
public class TableHeaderV0 extends TableHeader {
}
