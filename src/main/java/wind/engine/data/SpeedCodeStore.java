package wind.engine.data;

/**
 * Hands the security codes (and their names) to the detail pager: the opener sets them just before
 * starting the screen, which reads them once and clears them.
 */
public class SpeedCodeStore {
    private static final SpeedCodeStore INSTANCE = new SpeedCodeStore();

    private String[] windCodes;
    private String[] speedNames;

    public static SpeedCodeStore getInstance() {
        return INSTANCE;
    }

    public void setCodes(String[] codes) {
        setWindCodes(codes);
    }

    public String[] getWindCodes() {
        return windCodes;
    }

    public void setWindCodes(String[] windCodes) {
        this.windCodes = windCodes;
    }

    public String[] getSpeedNames() {
        return speedNames;
    }

    public void setSpeedNames(String[] speedNames) {
        this.speedNames = speedNames;
    }
}
