package app.main.settings.tabbar;

/** The old main screen's tab bar; WDepositAppDelegate builds its tabs from config. */
public class TabBarConfig {
    public TabBarItems config;
}
