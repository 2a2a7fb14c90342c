package base.framework.shared.widget.popup.menu;

/** One entry of a popup menu. */
public class MenuItem {
    public String text;
    public boolean selected;
}
