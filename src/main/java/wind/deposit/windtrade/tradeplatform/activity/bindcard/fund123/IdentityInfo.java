package wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123;

/**
 * What the account-opening screens hand on to the next one: the identity typed in and the card
 * bound last (-1 = none; the purchase screen picks it up once).
 */
public class IdentityInfo {
    public static int bindCardId = -1;
    public static String certificateNumber;
    public static String realName;
    public static String password;
    public static String mobile;
}
