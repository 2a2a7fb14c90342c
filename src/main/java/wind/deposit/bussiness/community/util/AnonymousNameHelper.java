package wind.deposit.bussiness.community.util;

import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * The name the forum shows for the logged-in user: the masked phone number (138****5678), or ""
 * when nobody is logged in.
 */
public final class AnonymousNameHelper {

    private AnonymousNameHelper() {
    }

    public static String getAnonymousName() {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user == null || user.getMaskNumber() == null) {
            return "";
        }
        return user.getMaskNumber();
    }

    /** The name put on the user's own new replies; the same as getAnonymousName. */
    public static String getUserName() {
        return getAnonymousName();
    }
}
