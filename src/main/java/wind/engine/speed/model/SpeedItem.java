package wind.engine.speed.model;

/** One page of the security-detail pager: the security's code, its short name and its page name. */
public class SpeedItem {
    public String windCode;
    public String shortName;
    public String speedName;
    /** What the advanced fund page sends the server as ExtraInfo. */
    public String type;
}
