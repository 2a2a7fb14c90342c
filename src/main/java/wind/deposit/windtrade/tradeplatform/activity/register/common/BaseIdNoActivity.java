/*
 * Shared screen where a user enters name, ID number and a new trade password before an account
 * check on one trade channel. onCreate builds the form, prefills and locks the name and ID fields
 * from the session's account when prefill is enabled, and decorates the page by channel id. The
 * static next validates network and input in a fixed order, then sends checkAccount with
 * checkAccountCallback. Subclasses supply getChannelId and onAccountChecked, and
 * startChannelActivity picks the subclass for a channel id. accountPrefilled, set in onCreate,
 * changes how next validates the ID, and the same prefill condition decides what getCertificateNo
 * returns.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import analytics.EventTracker;
import common.codec.ByteEncoder;
import common.codec.Md5Digest;
import app.util.AppUtils2;
import util.Logger;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123IdNoActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiIdNoActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.lide.LideIdNoActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 身份信息填写基类
 *
 */
public abstract class BaseIdNoActivity extends TradeActivity {
    /**
     * log标签
     */
    static final String TAG = BaseIdNoActivity.class.getName();
    /**
     * 真实姓名
     */
    protected EditText userNameEdit;
    /**
     *身份证号
     */
    EditText identityNoEdit;
    /**
     * 交易密码
     */
    protected EditText tradePasswordEdit;
    /**
     * 下一步按钮
     */
    protected Button nextButton;

    /**
     * 判断页面数据是否从缓存填充的
     */
    boolean accountPrefilled = false;
    /**
     * 通道Id
     */
    int channelId;
    /**
     * @see ResultCallback
     */
    ResultCallback<CheckAccountStatus> checkAccountCallback = new IdNoAccountCallback(
            this);

    /**
     * 校验输入后提交开户信息检查
     */
    static void next(BaseIdNoActivity activity) {
        // Without a network only a toast appears; the connected test below then skips every other
        // step.
        boolean connected = AppUtils2.isNetworkConnected();
        if (!connected) {
            AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
        }
        // Input is checked only when EventTracker.isBlocked(true) returns false. The checks run in
        // order and the first failure shows its tip and stops, so an empty ID field reports the ID
        // tip even if the name is also empty.
        if (connected && !EventTracker.isBlocked(true)) {
            // A prefilled ID field holds the formatted masked number, so isIdNoValid is applied
            // only when accountPrefilled is false.
            if (activity.isEmpty(activity.identityNoEdit)) {
                activity.showTip("请输入身份证号码");
            } else if (!activity.accountPrefilled && !activity.isIdNoValid(activity.identityNoEdit)) {
                activity.showTip("请输入完整信息");
            } else if (activity.isEmpty(activity.userNameEdit)) {
                activity.showTip("请输入姓名");
            } else if (activity.userNameEdit.getText().toString().contains(" ")) {
                // Any space in the name, leading, inner or trailing, gets this tip.
                activity.showTip("请输入有效用户名");
            } else if (activity.isEmpty(activity.tradePasswordEdit)) {
                activity.showTip("请设置交易密码");
                activity.nextButton.setEnabled(true);
            } else {
                // Length is measured after trim() and must be 6 to 20 inclusive: "abc12" (5
                // characters) gets the minimum tip, a 21-character value the maximum tip.
                String password = activity.tradePasswordEdit.getText().toString().trim();
                if (password.length() < 6) {
                    activity.nextButton.setEnabled(true);
                    activity.showTip("长度至少6位");
                } else if (password.length() > 20) {
                    activity.nextButton.setEnabled(true);
                    activity.showTip("长度超过20位");
                } else {
                    // The password is MD5-digested and passed through ByteEncoder, and the result
                    // is compared with the session user's stored pwd string. Equality rejects it
                    // with the tip that it matches the login password.
                    String encodedPassword = new String(ByteEncoder.encode(new Md5Digest().getDigest(password)));
                    if (UserSession.getInstance().getUser().getPwd().equals(encodedPassword)) {
                        activity.showTip("设置密码不能和登陆密码相同");
                    } else {
                        // A disabled button delivers no clicks, so the check cannot be sent again
                        // while it is pending. The keyboard is hidden using the window token of
                        // contentLayout's first child.
                        activity.nextButton.setEnabled(false);
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(activity.contentLayout.getChildAt(0).getWindowToken(), 0);
                        activity.showProgress();
                        String mobilePhone = activity.getMobilePhone(activity.getChannelId());
                        // When prefill is enabled this is the account's raw masked number, not the
                        // formatted text shown in the field.
                        String certificateNo = activity.getCertificateNo();
                        String userName = activity.userNameEdit.getText().toString();
                        Logger.getInstance()
                                .debug(TAG,
                                "next()--> checkAccount(): certificateNo = " + certificateNo + "; userName = " + userName
                                + "; mobilePhone = " + mobilePhone + "; channelID = " + activity.channelId);
                        TradeService.getInstance();
                        // The result of the check is delivered to checkAccountCallback.
                        TradeService.checkAccount(0, certificateNo, userName, mobilePhone, activity.channelId,
                                activity.checkAccountCallback);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_input_new);
        titleBar.setTitle("填写身份信息");

        identityNoEdit = (EditText) findViewById(R.id.identity_no_text);
        nextButton = (Button) findViewById(R.id.fund_btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        userNameEdit = (EditText) findViewById(R.id.user_name_text);
        findViewById(R.id.password_layout);

        tradePasswordEdit = (EditText) findViewById(R.id.trade_password_text);
        // Restricts the trade password to ASCII letters and digits as it is typed or pasted.
        tradePasswordEdit.setFilters((new InputFilter[]{new AlphanumericFilter()}));

        SlideSwitchButton switchBtn = (SlideSwitchButton) findViewById(R.id.item_slideswitch);
        // The switch starts closed, and its changes go to a SwitchChangeListener bound to this
        // activity.
        switchBtn.setSwitchStatusOpen(false);
        switchBtn.setOntSlideSwitchListener(new SwitchChangeListener(this));
        // Cached before prefill and channel decoration, which both read it.
        channelId = getChannelId();

        //设置预填充数据
        UserAccountInfo userAccount = UserSession.getInstance().getUser().getUserAccount();
        if (userAccount != null) {
            TradeConfig.getInstance();
            // Prefill needs both a session account and TradeConfig's prefill flag. The tip below
            // is shown whenever an account exists, whether or not prefill applied.
            if (TradeConfig.isPrefillEnabled()) {
                userNameEdit.setText(userAccount.getUserNameMask());
                identityNoEdit.setText(formatCertificateNo(userAccount.getCertificateNoMask()));
                accountPrefilled = true;
                userNameEdit.setEnabled(false);
                identityNoEdit.setEnabled(false);
            }

            showTip(getString(R.string.baseidactivty_tips));
        }

        TextView textView = (TextView) findViewById(R.id.rigister_protocol);
        if (userAccount != null) {
            // The link target is the protocol URL of this activity's channel. Without an account,
            // the view keeps the layout's text.
            textView.setText(Html.fromHtml("<font color='#666666'>轻触\"下一步\"按钮即表示您同意</font>" +
                    "<font color='#ff9c18'>" +
                    "<a href=\"" + userAccount.getChannelNameByID(channelId).getProtocolContractURL() + "\">" +
                    "《开户协议》" +
                    "</a>" +
                    "</font>"));
        }
        // LinkMovementMethod makes the anchor tappable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        styleProtocolLink(textView);

        // Channel 101 shows the logo. Channels 102 and 103 hide it and, with an account, show
        // fund_provider text formatted with the channel name. Any other id leaves both views as
        // the layout defines them.
        if (this.channelId == 101) {
            findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
        } else if (this.channelId == 102 || this.channelId == 103) {
            //设置基金公司
            if (userAccount != null) {
                TextView fundComTv = (TextView) findViewById(R.id.company_info);
                String coName = getResources().getString(R.string.fund_provider, userAccount.getChannelNameByID(channelId).getChannelName());
                fundComTv.setText(coName);
                fundComTv.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.company_logo).setVisibility(View.GONE);
        }
        EventTracker.track("922600400001");
    }

    /**
     * 转入对应的通道的身份认证界面
     */
    public static void startChannelActivity(Activity activity, int channelId, int tradeFlag) {
        // Each known id starts its own subclass for result with request code 20480 and
        // FLAG_ACTIVITY_CLEAR_TOP; any other id starts nothing.
        if (channelId == 101) {
            Intent intent = new Intent(activity, Fund123IdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        } else if (channelId == 102) {
            Intent intent = new Intent(activity, JiaShiIdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        } else if (channelId == 103) {
            Intent intent = new Intent(activity, LideIdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        }
    }

    /**
     * 开户信息校验结果回调
     */
    public abstract void onAccountChecked(String certificateNo, String serviceCode, CheckAccountStatus checkAccountStatus);

    public abstract int getChannelId();

    /**
     * Reads the field first, then overrides it with the account's masked certificate number under
     * the same condition onCreate uses for prefill.
     */
    protected final String getCertificateNo() {
        String idNo;
        UserAccountInfo userAccount = UserSession.getInstance().getUser().getUserAccount();
        idNo = identityNoEdit.getText().toString();
        if (userAccount != null) {
            TradeConfig.getInstance();
            if (TradeConfig.isPrefillEnabled()) {
                idNo = userAccount.getCertificateNoMask();
            }
        }
        return idNo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity drops its reference to the check callback once destroyed.
        checkAccountCallback = null;
    }

    @Override
    public void onBack() {
        // Reports RESULT_CANCELED to the activity that started this screen for result, then closes
        // it.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 输入字符过滤器
     */
    final class AlphanumericFilter implements InputFilter {
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted chunk is kept only if every character is an ASCII letter or digit;
            // otherwise the whole chunk becomes "". Pasting "ab-12" inserts nothing, while typing
            // "a" is kept. A deletion has an empty source and returns "", so it still deletes.
            if (source != null && source.toString().matches("[0-9a-zA-Z]+")) {
                return source;
            } else {
                return "";
            }
        }
    }
}
