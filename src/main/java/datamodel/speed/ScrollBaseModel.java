package datamodel.speed;

/**
 * A row of the scrolling market lists. getInfo gives what a detail or search page can bookmark
 * of the row: its name, then its code.
 */
public abstract class ScrollBaseModel {
    public abstract String[] getInfo();
}
