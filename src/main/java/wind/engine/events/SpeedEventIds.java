package wind.engine.events;

/** User-action ids of the security-detail pager. */
public final class SpeedEventIds {
    /** A page of the pager was selected: the page-change id the pager also sends without a code. */
    public static final String PAGE_SELECTED = "802400050008";

    private SpeedEventIds() {
    }
}
