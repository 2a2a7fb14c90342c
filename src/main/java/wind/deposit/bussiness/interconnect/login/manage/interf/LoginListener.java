package wind.deposit.bussiness.interconnect.login.manage.interf;

/** The outcome of refreshing the logged-in user's account after a trade account was opened. */
public interface LoginListener {
    void onLoginResult(boolean success, String message);
}
