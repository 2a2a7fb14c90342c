package wind.deposit.bussiness.interconnect.login.manage.interf;

/** An account-opening screen's listener for the account refresh that ends the opening. */
public interface InterconnectLoginListener extends LoginListener {
}
