package wind.deposit.windtrade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import app.session2.SessionManager;
import app.support.AppContext;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseConfirmActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseBindCardActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.FundStatusInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

/**
 * Switches of the native trade flow, read from the logged-in user and the app's resources, and
 * the flow's two starters: purchase of a fund and adding a bank card.
 */
public class TradeConfig {
    private static final TradeConfig INSTANCE = new TradeConfig();
    private static boolean cityVersion;

    public static TradeConfig getInstance() {
        init();
        return INSTANCE;
    }

    /** Reads the city-list version the bank card screens send; a non-empty one is the city flow. */
    public static void init() {
        cityVersion = AppContext.context != null
                && !TextUtils.isEmpty(AppContext.context.getString(R.string.city_version));
    }

    public static boolean isCityVersion() {
        return cityVersion;
    }

    public static boolean isNewFlow() {
        return cityVersion;
    }

    public static boolean isCommonChannel() {
        return cityVersion;
    }

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /** The identity fields are filled from the account when the server already knows the certificate. */
    public static boolean isPrefillEnabled() {
        UserAccountInfo account = account();
        return account != null && !TextUtils.isEmpty(account.getCertificateNoMask());
    }

    /** Trade items show for a logged-in, non-anonymous user whose account data has arrived. */
    public static boolean isTradeEnabled() {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        return isLoggedIn() && user != null && !user.isAnonymousUser() && user.getUserAccount() != null;
    }

    private static UserAccountInfo account() {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        return user == null ? null : user.getUserAccount();
    }

    /**
     * Purchase of windCode: without a trade channel the user first opens an account in the default
     * channel (result 20480); otherwise the purchase screen opens for the first channel and its first
     * card there (result 20481), with the estimated-date text of the fund's channel/card query. The
     * caller starts again on either result.
     */
    public void startTrade(Activity activity, String windCode, String fundName) {
        UserAccountInfo account = account();
        Channel channel = null;
        if (account != null && account.getChannelList() != null && account.getChannelList().length > 0) {
            channel = account.getChannelList()[0];
        }
        if (channel == null) {
            BaseIdNoActivity.startChannelActivity(activity, SessionManager.getInstance().getDefaultChannel(), 0);
            return;
        }
        FundStatusInfo info = new FundStatusInfo();
        info.setFundCode(windCode);
        info.setChannelID(channel.channelID);
        if (account.getBindCardList() != null) {
            for (BindCardInfo card : account.getBindCardList()) {
                if (card.getChannelID() == channel.channelID) {
                    info.setBindCardID(card.getBindCardID());
                    break;
                }
            }
        }
        TradeService.getFundChannelCardInfo(windCode, channel.channelID, (mode, msg, nextStep, body) -> {
            if (body == null) {
                ToastUtils.showShort(msg);
                return;
            }
            info.setDescriptionForEstimatedDate(body.getDescriptionForEstimatedDate());
            Intent intent = new Intent(activity, PurchaseConfirmActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("fund_name", fundName);
            activity.startActivityForResult(intent, 20481);
        });
    }

    public static void startAddBankCard(Activity activity, int requestCode, int channelId) {
        BaseBindCardActivity.startBindCard(activity, channelId, requestCode);
    }
}
