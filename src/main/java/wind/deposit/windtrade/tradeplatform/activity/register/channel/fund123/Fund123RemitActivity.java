/*
 * Lets the user confirm a bound bank card by typing the small amount that was remitted to it.
 * onCreate reads the bind-card and channel ids from the launching intent and immediately asks
 * TradeService to start the verification, with the result going to bindCardCallback. next() checks
 * and parses the typed amount, then sends it to TradeService.verifyBankCard together with the same
 * two ids. saveTradeAccount builds a trade account from the session and the static IdentityInfo
 * fields and hands it to TradeAccountService. The callbacks are same-package classes built with
 * this, so they can reach these package-private members.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import util.Logger;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.TradeAccountService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCard;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 打款验证<br>
 * <br>
 * 需要以下参数：<br>
 * bindCardid 绑卡id<br>
 * channelID 渠道id<br>
 */
public class Fund123RemitActivity extends TradeActivity
{
    static final String TAG = Fund123RemitActivity.class.getName();
    /**
     * Set from the "bindCardid" extra in onCreate, and 0 when the extra is absent; later used by
     * next() for the verify call.
     */
    int bindCardId;
    /**
     * Set from the "channelID" extra, defaulting to 0; the same value is sent on both the request
     * and the verify call.
     */
    int channelId;
    /**
     * Bound to the R.id.verify_code view in onCreate, so it is null until onCreate has run.
     */
    EditText amountInput;
    private Button confirmButton;
    
    /**
     * 绑卡回调监听器
     */
    private ResultCallback<VerifyBankCardRequest> bindCardCallback = new RemitRequestCallback(this);

    /**
     * 验证银行卡信息回调监听器
     */
    ResultCallback<VerifyBankCard> verifyBankCardCallback = new RemitVerifyCallback(this);
    
    /**
     * 交易账户监听器
     */
    TradeAccountListener tradeListener = new RemitTradeCallback(this);
    
    /**
     * 登录监听器
     */
    InterconnectLoginListener loginListener = new RemitLoginListener(this);

    /**
     * 提交小额打款金额进行验证
     */
    void next()
    {
        // An empty field only shows a toast, and no request is made.
        if (isEmpty((TextView) amountInput))
        {
            showToast("请输入小额打款金额");
        }
        else
        {
            String amount = amountInput.getText().toString();
            double amountValue;
            try
            {
                // Text such as "0.12" parses to 0.12; text such as "abc" throws and is handled
                // below.
                amountValue = Double.parseDouble(amount);
            }
            catch (NumberFormatException e)
            {
                // Returns before showProgressDialog, so a value that cannot be parsed never leaves
                // a progress dialog open.
                showToast("请输入小额打款金额");
                return;
            }
            showProgressDialog();
            Logger.getInstance().debug(TAG,
                "next()--> mBindCardID = " + bindCardId + "; ammount = " + amount + "; channelID = " + channelId);
            TradeService.getInstance();
            // The SMS-code argument is null because this screen verifies by amount only; the
            // result goes to verifyBankCardCallback.
            TradeService.verifyBankCard(bindCardId, null, amountValue, channelId,
                verifyBankCardCallback);
        }
    }

    /**
     * Plain reference check, true only for null.
     */
    public boolean isNull(Object o)
    {
        return o == null;
    }

    /**
     * 以已填写的身份信息更新交易账户
     */
    void saveTradeAccount()
    {
        // Reuses the session's existing trade account when there is one, so any fields not set
        // below keep their earlier values.
        TradeAccount tradeAccount = UserSession.getInstance().getUserInfo().getTradeAccount();
        if (tradeAccount == null)
        {
            tradeAccount = new TradeAccount();
        }
        tradeAccount.accountId = UserSession.getInstance().getUserInfo().getAccountID();
        // Certificate number and real name come from the static IdentityInfo fields filled on the
        // identity screen, not from this activity.
        tradeAccount.certificateNumber = IdentityInfo.certificateNumber;
        tradeAccount.realName = IdentityInfo.realName;
        tradeAccount.mobile = UserSession.getInstance().getUserInfo().getUserPhone();
        // Sets the auth status back to 0 on every save, whatever value it held before.
        tradeAccount._AuthStatus = 0;
        // The listener is registered before the update call so that the update's outcome reaches
        // tradeListener.
        TradeAccountService.setListener(tradeListener);
        TradeAccountService.updateTradeAccount(tradeAccount, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_verify_remit);
        titleBar.setTitle("打款验证");
        amountInput = (EditText) findViewById(R.id.verify_code);
        confirmButton = (Button) findViewById(R.id.verify_ok);
        confirmButton.setOnClickListener(new VerifyOkClickListener(this));

        Intent intent = getIntent();

        // A missing extra gives 0 here, and that 0 is still sent to the server below.
        bindCardId = intent.getIntExtra("bindCardid", 0);
        channelId = intent.getIntExtra("channelID", 0);
        // The dialog is shown before the request, and it stays open until code outside onCreate
        // dismisses it.
        showProgressDialog();
        Logger.getInstance().debug(TAG, "RequestRemit()--> mBindCardID = " + bindCardId + "; mChannelID = " + channelId);

        TradeService.getInstance();
        // Starts the remittance verification as soon as the screen opens, and the user's input is
        // checked later in next().
        TradeService.requestBankCardVerify(bindCardId, channelId, bindCardCallback);
    }
}
