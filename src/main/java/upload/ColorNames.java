package upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Named theme colours (ARGB) that a view can take by name instead of a drawable of that name.
 */
public final class ColorNames {

    public static final Map<String, Integer> colors = new HashMap<>();

    private ColorNames() {
    }
}
