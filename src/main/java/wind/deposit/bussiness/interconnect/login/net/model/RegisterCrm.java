package wind.deposit.bussiness.interconnect.login.net.model;

/**
 * The registration answer: the new account and the milliseconds to wait before the account can be
 * used (0: at once).
 */
public class RegisterCrm {
    private int accountId;
    private int delay;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
