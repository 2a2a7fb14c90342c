package wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123;

/** The card bound last in the add-card flow, for the purchase screen to pick up once (-1 = none). */
public class IdentityInfo {
    public static int bindCardId = -1;
}
