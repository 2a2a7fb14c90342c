package framework;

/**
 * Whether the main screen's configuration is in force; the old main screen (WDepositAppDelegate)
 * switches it on when it starts.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public boolean enabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
