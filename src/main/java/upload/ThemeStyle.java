package upload;

/**
 * A named colour of the app's skin (text colours of the tool and navigation bars, lists).
 */
public class ThemeStyle {
    public String name;
    public int color;

    public ThemeStyle(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
