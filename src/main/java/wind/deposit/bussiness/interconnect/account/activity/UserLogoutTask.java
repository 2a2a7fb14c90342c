package wind.deposit.bussiness.interconnect.account.activity;


/**
 * After a logout from this screen: the screen closes.
 */
public class UserLogoutTask implements Runnable {
    public final AccountHomeActivity activity;

    public UserLogoutTask(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitToHome();
    }
}
