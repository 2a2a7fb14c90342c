package wind.deposit.session;

import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/** The logged-in user as the trade and community screens ask for it, kept by SessionManager. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    /** Set by the older lock screens once this session is unlocked or its gesture is set. */
    public boolean unlocked;
    public boolean gestureVerified;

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
}
