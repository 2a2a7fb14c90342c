package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.content.Intent;

import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123RemitActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123VerifyBankSmsActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * An unverified card's verification was requested: the channel's verify type picks the screen,
 * 1 the remitted-amount check, otherwise the SMS code.
 */
public class BankCardCallback implements ResultCallback<VerifyBankCardRequest> {
    private final MyBankCardsActivity activity;

    public BankCardCallback(MyBankCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCardRequest body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
            return;
        }
        UserInfo user = UserSession.getInstance().getUserInfo();
        Channel channel = user == null || user.getUserAccount() == null ? null
                : user.getUserAccount().getChannelNameByID(activity.channelId);
        Intent intent;
        if (channel != null && channel.getVerifyType() == 1) {
            intent = new Intent(activity, Fund123RemitActivity.class);
            intent.putExtra("bindCardid", activity.bindCardId);
            intent.putExtra("channelID", activity.channelId);
        } else {
            intent = new Intent(activity, Fund123VerifyBankSmsActivity.class);
            intent.putExtra("bindcardID", activity.bindCardId);
            intent.putExtra("phone_num", channel == null ? null : channel.getMobilePhone());
        }
        activity.startActivityForResult(intent, 20480);
    }
}
