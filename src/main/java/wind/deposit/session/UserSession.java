package wind.deposit.session;

import app.main.settings.tabbar.TabBarConfig;
import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.RespAccountDetail;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/** The logged-in user as the trade and community screens ask for it, kept by SessionManager. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    /** The account detail last loaded for the profile; the native detail form opens on it. */
    private RespAccountDetail accountDetail;

    /** Set by the older lock screens once this session is unlocked or its gesture is set; the old main screen's assets tab asks for the unlock while it is false. */
    public boolean unlocked;
    public boolean gestureVerified;

    /** The old main screen's tab bar, as WDepositAppDelegate built it. */
    public TabBarConfig tabConfig;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return SessionManager.getInstance().getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public UserInfo getLoginUser() {
        return getUserInfo();
    }

    public UserInfo getUserAccountSummary() {
        return getUserInfo();
    }

    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public RespAccountDetail getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(RespAccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }
}
