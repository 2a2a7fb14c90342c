package upload;

import java.util.HashMap;
import java.util.Map;

/**
 * The skin's named colours, filled as they are first resolved by {@link BitmapLoader}.
 */
public class ThemeStyleRegistry {
    public static final Map<String, ThemeStyle> styles = new HashMap<>();
}
