package common.layout;

/** Widths shared by the fixed-column lists: the first column stays put, the rest scroll sideways. */
public class ListLayoutConfig {
    /** Width in px of the fixed first column, as the last laid-out fixed-header list measured it. */
    public static int fixedColumnWidth = 0;
}
