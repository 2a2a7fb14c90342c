package net.renvatec.interf;

/** A row type of a cloud table, read by its CloudField columns. */
public interface CloudSerialList {
}
