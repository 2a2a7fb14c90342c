/*
 * Handles the result of an authentication request for the given LoginManager. Every outcome clears
 * its authenticating flag, and only success also installs the supplied user as the session's
 * current user.
 */
package app.login.manager;

import com.selmetix.sky.api.data.AuthData;

import wind.deposit.bussiness.interconnect.model.UserInfo;

import app.sky2.auth.ConfigLoader;

public class AuthListener implements ConfigLoader {

    public AuthListener(LoginManager session, final UserInfo user) {
        super();
        this.user = user;
        this.session = session;
    }

    public final LoginManager session;
    public final UserInfo user;

    @Override
    public void onFailure(int responseCode, String errorCode) {
        this.session.authenticating = false;
    }

    @Override
    public void onError(int errorCode) {
        this.session.authenticating = false;
    }

    @Override
    public void onSuccess(AuthData data) {
        this.session.userInfo = this.user;
        this.session.authenticating = false;
    }

}
