/*
 * Runnable that restarts one-key login on the stored helper with the same host and callback,
 * passing the attempt count reduced by one.
 */
package app.login.onekey;

import app.common.Callback2;

import app.login.ui.LoginHost;

public final class RetryTask implements Runnable {
    public final Callback2 callback;
    public final OneKeyLoginHelper helper;
    public final LoginHost loginHost;
    public final int attempt;

    @Override
    public final void run() {
        // For example, attempt 3 reruns with 2; any check that stops retrying at some count lies
        // inside startOneKeyLogin.
        this.helper.startOneKeyLogin(this.loginHost, this.callback, this.attempt - 1);
    }

    public RetryTask(OneKeyLoginHelper oneKeyLoginHelper, LoginHost loginHost, Callback2 callback, int attempt) {
        this.helper = oneKeyLoginHelper;
        this.loginHost = loginHost;
        this.callback = callback;
        this.attempt = attempt;
    }
}
