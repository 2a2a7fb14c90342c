package app.fund.business.more.presenter;

/** What the risk survey page's presenter asks of its screen. */
public interface RiskWebContract {
    /** Shows or hides the title bar's switch tab. */
    void setTabChangeVisible(boolean visible);

    /** Leaves the survey screen. */
    void onExit();
}
