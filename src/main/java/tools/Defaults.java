package tools;

/** The app's default settings; restoreFlag tells whether a restored main screen keeps its state (off). */
public class Defaults {
    public static final Defaults current = new Defaults();

    public boolean restoreFlag;
}
