package app.main.settings.tabbar;

/** Which tabs of the old main screen show: "1" shows the tab, anything else hides it. */
public class TabBarItems {
    public String home;
    public String info;
    public String find;
    public String bbs;
    public String optional;
    public String trade;
}
