package app.core.sky.response.edb;

/** One EDB table of a reply: its column names and its rows of cell texts. */
public class EdbTable {
    public String[] names;
    public String[][] rows;
}
