package wind.deposit.bussiness.community.login;

import android.os.Handler;

import app.assets.callback.ResultCallback;
import app.session2.SessionManager;
import wind.deposit.BaseFundActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

/**
 * Lets a forum action go on only for a signed-in user: the callback runs at once (on the handler)
 * for one; anyone else is taken to the login screen.
 */
public class LoginGuard {
    /** The request code of the login screen it opens. */
    public static final int REQUEST_LOGIN = 2001;

    private final Handler handler;

    public LoginGuard(Handler handler) {
        this.handler = handler;
    }

    public void requireLogin(BaseFundActivity activity, final ResultCallback callback) {
        final UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user != null && !user.isAnonymousUser()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(user, 0, null);
                }
            });
        } else {
            activity.toLoginActivity(REQUEST_LOGIN);
        }
    }
}
