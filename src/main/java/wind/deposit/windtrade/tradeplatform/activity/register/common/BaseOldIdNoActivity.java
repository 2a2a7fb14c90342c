/*
 * Identity-check screen for existing users with the same form and submit flow as the new-user
 * screen, except that the trade password may be optional. onCreate reads the session's trade
 * account. When IsSetTradePass is 1, the password row is hidden, needTradePassword is false and
 * the field is filled from the session pwd. Otherwise the row is shown and next requires a valid
 * password. next validates in a fixed order and calls checkAccount with checkAccountCallback.
 * showBankCardDialog builds a card-picker dialog and keeps its dialog and adapter in this
 * activity's fields.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123OldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiOldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.lide.LideOldIdNoActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.common.adapter.BankCardAdapter;
import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCardList;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 姓名与身份证校验基类
 *
 */
@SuppressWarnings("deprecation")
public abstract class BaseOldIdNoActivity extends TradeActivity {
    /**
     * log标签
     */
    static final String TAG = BaseOldIdNoActivity.class.getSimpleName() + "::";
    /**
     * 真实姓名
     */
    protected EditText userNameEdit;
    /**
     * 身份证号
     */
    EditText identityNoEdit;
    /**
     * 交易密码
     */
    protected EditText tradePasswordEdit;
    /**
     * 下一步
     */
    protected Button nextButton;
    /**
     * 交易密码布局
     */
    private RelativeLayout passwordLayout;
    /**
     * 是否需要交易密码
     */
    boolean needTradePassword;
    /**
     * 判断老用户身份信息数据是否从缓存填充进来的
     */
    boolean accountPrefilled = false;
    /**
     * 通道Id
     */
    int channelId;

    /**
     * 账户状态回调
     */
    ResultCallback<CheckAccountStatus> checkAccountCallback = new OldIdNoAccountCallback(this);

    /**
     * 可选卡列表回调
     */
    ResultCallback<OptionalCardList> cardListCallback = new CardListCallback(this);

    /**
     * Created once per activity, bound to it, and attached to the list each time
     * showBankCardDialog runs.
     */
    AdapterView.OnItemClickListener bankCardItemClickListener = new BankCardItemListener(this);
    /**
     * 银行卡dialog的适配器
     */
    BankCardAdapter bankCardAdapter;
    /**
     * 银行卡dialog
     */
    AlertDialog bankCardDialog;
    /**
     * Set on the footer view that showBankCardDialog adds to the card list.
     */
    View.OnClickListener addCardClickListener = new AddCardClickListener(this);

    /**
     * 校验输入后提交开户信息检查
     */
    static void next(BaseOldIdNoActivity activity) {
        // Without a network only a toast appears; the connected test below then skips every other
        // step.
        boolean connected = AppUtils2.isNetworkConnected();
        if (!connected) {
            AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
        }
        // Checks run only when EventTracker.isBlocked(true) returns false. The first failing check
        // shows its tip and stops, so an empty ID field is reported before an empty name.
        if (connected && !EventTracker.isBlocked(true)) {
            // A prefilled ID field holds the formatted masked number, so isIdNoValid runs only
            // when accountPrefilled is false.
            if (activity.isEmpty(activity.identityNoEdit)) {
                activity.showTip("请输入身份证号码");
            } else if (!activity.accountPrefilled && !activity.isIdNoValid(activity.identityNoEdit)) {
                activity.showTip("请输入完整信息");
            } else if (activity.isEmpty(activity.userNameEdit)) {
                activity.showTip("请输入姓名");
            } else if (activity.userNameEdit.getText().toString().contains(" ")) {
                // Any space in the name, leading, inner or trailing, gets this tip.
                activity.showTip("请输入有效用户名");
            } else {
                // Password checks run only when needTradePassword is true, and each failure
                // returns before the submit steps. When it is false, a valid name and ID go
                // straight to submitting.
                if (activity.needTradePassword) {
                    if (activity.isEmpty(activity.tradePasswordEdit)) {
                        activity.showTip("请设置交易密码");
                        activity.nextButton.setEnabled(true);
                        return;
                    }
                    // Length is measured after trim() and must be 6 to 20 inclusive: "abc12" (5
                    // characters) gets the minimum tip, a 21-character value the maximum tip.
                    String password = activity.tradePasswordEdit.getText().toString().trim();
                    if (password.length() < 6) {
                        activity.nextButton.setEnabled(true);
                        activity.showTip("长度至少6位");
                        return;
                    }
                    if (password.length() > 20) {
                        activity.nextButton.setEnabled(true);
                        activity.showTip("长度超过20位");
                        return;
                    }
                    // The MD5 digest passed through ByteEncoder is compared with the session
                    // user's stored pwd string; a match is rejected as equal to the login
                    // password.
                    String encodedPassword = new String(ByteEncoder.encode(new Md5Digest().getDigest(password)));
                    if (UserSession.getInstance().getUser().getPwd().equals(encodedPassword)) {
                        activity.showTip("设置密码不能和登陆密码相同");
                        return;
                    }
                }
                // A disabled button delivers no clicks while the check is pending. The keyboard is
                // hidden using the window token of contentLayout's first child.
                activity.nextButton.setEnabled(false);
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.contentLayout.getChildAt(0).getWindowToken(), 0);
                activity.showProgress();
                String mobilePhone = activity.getMobilePhone(activity.getChannelId());
                // When prefill is enabled this is the account's raw masked number, not the
                // formatted field text.
                String certificateNo = activity.getCertificateNo();
                String userName = activity.userNameEdit.getText().toString();
                Logger.getInstance()
                        .debug(TAG,
                        "next()--> checkAccount(): certificateNo = " + certificateNo + "; userName = " + userName
                        + "; mobilePhone = " + mobilePhone + "; channelID = " + activity.channelId);
                // Tracked only once every check has passed and the request is about to be sent.
                EventTracker.track("922600400006");
                TradeService.getInstance();
                // The result of the check is delivered to checkAccountCallback.
                TradeService.checkAccount(0, certificateNo, userName, mobilePhone, activity.channelId,
                        activity.checkAccountCallback);
            }
        }
    }

    /**
     * 弹出可选银行卡列表
     */
    static void showBankCardDialog(BaseOldIdNoActivity activity, OptionalCardList cardList) {
        // The picker layout is inflated with a null parent. The dialog is created and shown first,
        // and then the close button, list and footer inside that layout are wired.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.old_rigister_show_bankcards, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.purchase_dialog);
        builder.setView(layout);
        // Each call replaces the dialog and adapter stored in the activity's fields.
        activity.bankCardDialog = builder.create();
        activity.bankCardDialog.show();
        layout.findViewById(R.id.close).setOnClickListener(new CloseDialogListener(activity));
        ListView listView = (ListView) layout.findViewById(R.id.show_bank_list);
        activity.bankCardAdapter = new BankCardAdapter(activity);
        View footerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.add_bankcards, null);
        // The footer is added before setAdapter, which older ListView versions require, and it
        // gets its own click listener below.
        listView.addFooterView(footerView);
        // The card list is given to the adapter before the adapter is attached to the list.
        activity.bankCardAdapter.setCardList(cardList);
        listView.setAdapter(activity.bankCardAdapter);
        listView.setOnItemClickListener(activity.bankCardItemClickListener);
        footerView.setOnClickListener(activity.addCardClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_id_input_new);
        titleBar.setTitle("身份认证");
        identityNoEdit = (EditText) findViewById(R.id.identity_no_text);

        nextButton = (Button) findViewById(R.id.fund_btn_next);
        nextButton.setOnClickListener(new OldNextClickListener(this));
        userNameEdit = (EditText) findViewById(R.id.user_name_text);
        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);

        tradePasswordEdit = (EditText) findViewById(R.id.trade_password_text);
        // Restricts the trade password to ASCII letters and digits as it is typed or pasted.
        tradePasswordEdit.setFilters((new InputFilter[]{new AlphanumericFilter()}));
        SlideSwitchButton switchBtn = (SlideSwitchButton) findViewById(R.id.item_slideswitch);
        switchBtn.setSwitchStatusOpen(false);
        switchBtn.setOntSlideSwitchListener(new OldSwitchChangeListener(this));
        TradeAccount tradeAccount = UserSession.getInstance().getUser().getTradeAccount();
        // Only a trade account with IsSetTradePass equal to 1 skips password entry. A null trade
        // account or any other value shows the row and makes next require a password.
        if(tradeAccount != null && tradeAccount.IsSetTradePass == 1){
            //已经设置过交易密码
            needTradePassword = false;
            passwordLayout.setVisibility(View.GONE);
            tradePasswordEdit.setText(UserSession.getInstance().getUser().getPwd());
        }else {
            //未设置过交易密码，需要输入交易密码
            needTradePassword = true;
            passwordLayout.setVisibility(View.VISIBLE);
        }
        // Cached before prefill and channel decoration, which both read it.
        channelId = getChannelId();
        //设置预填充数据
        UserAccountInfo userAccount = UserSession.getInstance().getUser().getUserAccount();
        if (userAccount != null) {
            TradeConfig.getInstance();
            // Prefill needs both a session account and TradeConfig's prefill flag; it disables
            // both fields so the masked values cannot be edited. The tip is shown whenever an
            // account exists.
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
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        styleProtocolLink(textView);

        // Channel 101 shows the logo. Channels 102 and 103 hide it and, with an account, show
        // fund_provider text formatted with the channel name. Other ids leave both views
        // unchanged.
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
        // Only checkAccountCallback is cleared here; the card-list callback and listeners keep
        // their references.
        checkAccountCallback = null;
    }

    @Override
    public void onBack() {
        // Reports RESULT_CANCELED to the starting activity, then closes this screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 开户信息校验结果回调
     */
    public abstract void onAccountChecked(String certificateNo, String serviceCode, CheckAccountStatus checkAccountStatus);

    public abstract int getChannelId();

    final class AlphanumericFilter implements InputFilter {
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted chunk is kept only if every character is an ASCII letter or digit;
            // otherwise the whole chunk becomes "". Pasting "ab-12" inserts nothing, while a
            // deletion, whose source is empty, still deletes.
            if (source != null && source.toString().matches("[0-9a-zA-Z]+")) {
                return source;
            } else {
                return "";
            }
        }
    }

    public static void startChannelActivity(Activity activity, int channelId, int tradeFlag) {
        // Each known id starts its own subclass for result with request code 20480 and
        // FLAG_ACTIVITY_CLEAR_TOP; any other id starts nothing.
        if (channelId == 101) {
            Intent intent = new Intent(activity, Fund123OldIdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        } else if (channelId == 102) {
            Intent intent = new Intent(activity, JiaShiOldIdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        } else if (channelId == 103) {
            Intent intent = new Intent(activity, LideOldIdNoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 20480);
        }
    }
}
