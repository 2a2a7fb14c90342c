package core.data.binary;

import java.util.HashMap;
import java.util.Map;

/**
 * Text for the coded columns of a report (types 4 and 10): codes registered with put read as
 * their text, any other code as its number.
 */
public class CodeTable {
    private static final CodeTable instance = new CodeTable();
    private final Map<Integer, String> names = new HashMap<Integer, String>();

    public static CodeTable getInstance() {
        return instance;
    }

    public synchronized void put(int code, String text) {
        names.put(code, text);
    }

    public synchronized String lookup(int code) {
        String text = names.get(code);
        return text != null ? text : String.valueOf(code);
    }
}
