/*
 * Shows the signed-in user's account page. onCreate builds every row once (masked login name,
 * password rows, bank cards, gesture lock, avatar and nickname, real name, certificate number,
 * logout) and attaches same-package listeners that receive this activity. onResume refreshes each
 * row from UserSession, so changes made on other screens appear on return. Both methods
 * dereference UserSession.getInstance().getUserInfo() without a check, so a user must exist before
 * this screen opens. Logout goes from performLogout to onLoginStateChecked: it starts
 * AccountHomeTask, turns off auto-login for the saved user and, when pendingLogout is set, runs
 * UserLogoutTask.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import com.blankj.utilcode.util.NetworkUtils;

import analytics.EventTracker;
import app.common.util.AppHelper;
import app.login.manager.LoginManager;
import base.TaskRunner;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.view.HeadItemView;
import wind.deposit.bussiness.interconnect.view.ItemView;
import wind.deposit.bussiness.interconnect.view.SlideSwitchItemView;
import wind.deposit.db.DepositDB;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeAccountService;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

/**
 * 账户
 */
public class AccountHomeActivity extends BaseFundActivity {
    private ItemView accountItem;
    private ItemView modifyLoginPwdItem;
    private ItemView foundLoginPwdItem;
    private ItemView modifyTradePwdItem;
    private ItemView initTradePwdItem;
    private ItemView foundTradePwdItem;
    private ItemView bankCardItem;
    private HeadItemView userHeadView;
    private ItemView nicknameItem;
    private ItemView realNameItem;
    private ItemView certificateItem;
    TextView loginOutView;
    ItemView lockLoginPwdItem;
    SlideSwitchItemView lockLoginPwdSwitch;
    /**
     * pendingLogout is set only by performLogout and cleared at the end of onLoginStateChecked. It
     * decides whether UserLogoutTask runs.
     */
    boolean pendingLogout = false;

    // 供同包的监听器弹出对话框，始终以 true 调用
    void showConfirmDialog(String title, String message, String positiveText,
            DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // The cancelable argument is not used, and showAlertView always receives true.
        showAlertView(title, message, positiveText, positiveListener, negativeText, negativeListener, true);
    }

    // 退出登录
    void performLogout() {
        // When offline, only a toast is shown; the login state, button and pendingLogout are left
        // untouched.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "网络已断开，请稍候重试", Toast.LENGTH_SHORT).show();
        } else if (!EventTracker.isFastClick(true)) {
            showProgressMum();
            // The button stays disabled until onLoginStateChecked re-enables it as its first step,
            // which blocks repeated taps in between.
            loginOutView.setEnabled(false);
            LoginManager.getInstance().clearLoginState();
            // pendingLogout has to be set before the call below, because onLoginStateChecked reads
            // it to decide whether to start UserLogoutTask.
            pendingLogout = true;
            // The logout above ends the session at once, so the login state is checked now.
            onLoginStateChecked(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar(false);
        navigationBar.setBackHidden();
        navigationBar.setTitle("我的星辰");
        setContentView(R.layout.account_home_screen);
        EventTracker.track("802400040002");

        // 账户
        accountItem = findViewById(R.id.item_account);
        accountItem.setItemName("账户");
        String loginName = UserSession.getInstance().getUserInfo().getLoginName();
        // Masks the middle four characters of the login name, e.g. "13812345678" becomes
        // "138****5678". The name must have at least 7 characters or substring throws. The
        // characters at positions 3-6 are replaced by position.
        String mobile = loginName.substring(0, 3) + "****" + loginName.substring(7);
        accountItem.setItemInfo(mobile);
        // setPadding takes raw pixels, so this 20 is not scaled by screen density. The same holds
        // for every padding of 20 below.
        accountItem.getItemInfoView().setPadding(0, 0, 20, 0);
        accountItem.getMoreImageView().setVisibility(View.GONE);

        // 修改登陆密码
        modifyLoginPwdItem = findViewById(R.id.modify_login_pwd);
        modifyLoginPwdItem.setItemName("修改登录密码");
        modifyLoginPwdItem.setItemInfo("");
        modifyLoginPwdItem.getTopLine().setPadding(20, 0, 0, 0);

        // 找回登陆密码
        foundLoginPwdItem = findViewById(R.id.found_login_pwd);
        foundLoginPwdItem.setItemName("重置登录密码");
        foundLoginPwdItem.setItemInfo("");
        foundLoginPwdItem.getTopLine().setPadding(20, 0, 0, 0);
        foundLoginPwdItem.getBottomLine().setVisibility(View.GONE);

        // 修改交易密码
        modifyTradePwdItem = findViewById(R.id.modify_trade_pwd);
        modifyTradePwdItem.setItemName("修改交易密码");
        modifyTradePwdItem.setItemInfo("");
        modifyTradePwdItem.getTopLine().setPadding(20, 0, 0, 0);

        // 初始化交易密码
        initTradePwdItem = findViewById(R.id.init_trade_pwd);
        initTradePwdItem.setItemName("设置交易密码");
        initTradePwdItem.setItemInfo("");
        initTradePwdItem.getTopLine().setPadding(20, 0, 0, 0);

        // 找回交易密码
        foundTradePwdItem = findViewById(R.id.found_trade_pwd);
        foundTradePwdItem.setItemName("重置交易密码");
        foundTradePwdItem.setItemInfo("");
        foundTradePwdItem.getTopLine().setPadding(20, 0, 0, 0);

        // 银行卡
        bankCardItem = findViewById(R.id.item_bankcard);
        bankCardItem.setItemName("银行卡包");
        bankCardItem.getTopLine().setPadding(20, 0, 0, 0);
        bankCardItem.setItemInfo("已绑定0张");

        //用户手势
        lockLoginPwdSwitch = findViewById(R.id.lock_login_pwd_off);
        lockLoginPwdSwitch.setItemName("开启手势");
        lockLoginPwdSwitch.getBottomLine().setVisibility(View.GONE);
        lockLoginPwdItem = findViewById(R.id.lock_login_pwd);
        lockLoginPwdItem.setItemName("修改手势密码");
        lockLoginPwdItem.getTopLine().setPadding(20, 0, 0, 0);
        lockLoginPwdItem.setItemInfo("");

        // 用户认证信息
        UserAccountInfo authInfo = UserSession.getInstance().getUserInfo().getUserAccount();

        // 头像
        userHeadView = findViewById(R.id.user_head_img);
        nicknameItem = findViewById(R.id.user_nickname);
        // Only a certificate status of exactly "1" makes these rows visible. Otherwise they keep
        // their layout visibility, yet the listeners below are still attached to them.
        if (authInfo != null && "1".equals(authInfo.getCertificateStatus())) {
            userHeadView.setVisibility(View.VISIBLE);
            userHeadView.setItemName("头像");
            userHeadView.setItemInfo(R.drawable.icon_default_profile);
            userHeadView.getTopLine().setPadding(20, 0, 0, 0);
            userHeadView.getTopLine().setVisibility(View.VISIBLE);
            userHeadView.getBottomLine().setVisibility(View.GONE);

            // 昵称
            nicknameItem.setVisibility(View.VISIBLE);
            nicknameItem.setItemName("昵称");
            nicknameItem.setItemInfo("尚未设置昵称");
            nicknameItem.getTopLine().setPadding(20, 0, 0, 0);
            nicknameItem.getBottomLine().setVisibility(View.GONE);
        }

        // 实名认证
        realNameItem = findViewById(R.id.user_name);
        realNameItem.setItemName("实名认证");
        // "暂未开通交易功能" stays as a placeholder unless onResume finds a non-empty user name.
        // certificateItem works the same way.
        realNameItem.setItemInfo("暂未开通交易功能");
        realNameItem.getItemInfoView().setPadding(0, 0, 20, 0);
        realNameItem.getMoreImageView().setVisibility(View.GONE);

        // 身份证号
        certificateItem = findViewById(R.id.user_certificate);
        certificateItem.setItemName("身份证号");
        certificateItem.getTopLine().setPadding(20, 0, 0, 0);
        certificateItem.getItemInfoView().setPadding(0, 0, 20, 0);
        certificateItem.getBottomLine().setVisibility(View.GONE);
        certificateItem.setItemInfo("暂未开通交易功能");
        certificateItem.getMoreImageView().setVisibility(View.GONE);

        //退出登录
        loginOutView = findViewById(R.id.item_login_out);
        accountItem.setOnItemClickListener(new AccountItemListener(this));
        modifyLoginPwdItem.setOnItemClickListener(new ModifyLoginPwdListener(this));
        foundLoginPwdItem.setOnItemClickListener(new FoundLoginPwdListener(this));
        modifyTradePwdItem.setOnItemClickListener(new ModifyTradePwdListener(this));
        initTradePwdItem.setOnItemClickListener(new InitTradePwdListener(this));
        foundTradePwdItem.setOnItemClickListener(new FoundTradePwdListener(this));
        bankCardItem.setOnItemClickListener(new BankCardListener(this));
        lockLoginPwdItem.setOnItemClickListener(new LockLoginPwdListener(this));
        lockLoginPwdSwitch.setSwitchListener(new LockLoginPwdSwitchListener(this));
        userHeadView.setOnItemClickListener(new UserHeadListener(this));
        nicknameItem.setOnItemClickListener(new NicknameListener(this));
        loginOutView.setOnClickListener(new LoginOutClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 初始化交易账户
        TradeAccount tradeAccount = UserSession.getInstance().getUserInfo().getTradeAccount();
        // A missing or invalid trade account hides both trade-password rows. A valid one shows
        // "set" when IsSetTradePass is 0 and "modify" for any other value. foundTradePwdItem is
        // never toggled here.
        if (tradeAccount != null && TradeAccountService.isTradeAccountValid(tradeAccount)) {
            if (tradeAccount.IsSetTradePass == 0) {
                initTradePwdItem.setVisibility(View.VISIBLE);
                modifyTradePwdItem.setVisibility(View.GONE);
            } else {
                initTradePwdItem.setVisibility(View.GONE);
                modifyTradePwdItem.setVisibility(View.VISIBLE);
            }
        } else {
            initTradePwdItem.setVisibility(View.GONE);
            modifyTradePwdItem.setVisibility(View.GONE);
        }

        // When the gesture lock is on, the switch drops its bottom line because the "modify
        // gesture" row appears beneath it. When it is off, that row is hidden and the switch shows
        // its own bottom line.
        if (isGestureLockSet()) {
            lockLoginPwdSwitch.switchButton.setSwitchStatusOpen(true);
            lockLoginPwdItem.setVisibility(View.VISIBLE);
            lockLoginPwdSwitch.getBottomLine().setVisibility(View.GONE);
        } else {
            lockLoginPwdSwitch.switchButton.setSwitchStatusOpen(false);
            lockLoginPwdItem.setVisibility(View.GONE);
            lockLoginPwdSwitch.getBottomLine().setVisibility(View.VISIBLE);
        }
        //昵称
        BindInfo windBindInfo = UserSession.getInstance().getUserInfo().getUserAccount() == null ? null
                : UserSession.getInstance().getUserInfo().getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
        String nickname = windBindInfo == null ? null : windBindInfo.getShowValue();

        // An empty nickname leaves the row unchanged, so it keeps the onCreate placeholder or a
        // nickname set earlier.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameItem.setItemInfo(nickname);
        }

        //刷新用户实名认证
        UserAccountInfo userAccountInfo = UserSession.getInstance().getUserInfo().getUserAccount();
        String name = null;
        if (userAccountInfo != null) {
            name = userAccountInfo.getUserName();
        }
        if (!TextUtils.isEmpty(name)) {
            // Keeps the first char and turns each remaining char into "*", for example "张三丰"
            // becomes "张**". A one-character name shows only that character.
            String firstChar = name.substring(0, 1);
            name = name.substring(1);
            StringBuffer stringBuffer = new StringBuffer(firstChar);
            for (int i = 0; i < name.length(); i++) {
                stringBuffer.append("*");
            }
            realNameItem.setItemInfo(stringBuffer.toString());
        }
        // TradeConfig.init() runs on every resume, before isTradeEnabled is read.
        TradeConfig.init();
        // With trading disabled, the bank row keeps the onCreate text "已绑定0张" or the last count
        // shown.
        if (TradeConfig.isTradeEnabled()) {
            // 银行卡
            int cardCount = 0;
            UserAccountInfo bindAccountInfo = UserSession.getInstance().getUserInfo().getUserAccount();
            if (bindAccountInfo != null) {
                List<BindCardInfo> cardList = bindAccountInfo.getUnRepeatValidCardList();
                if (cardList != null) {
                    // Counts the list returned by getUnRepeatValidCardList. A null account or null
                    // list gives 0, for example "已绑定0张".
                    cardCount = cardList.size();
                }
            }
            bankCardItem.setItemInfo("已绑定" + cardCount + "张");
        }

        //刷新用户身份证号
        String certificateNo = null;
        if (userAccountInfo != null) {
            certificateNo = userAccountInfo.getCertificateNoMask();
        }
        // The certificate number is already masked by getCertificateNoMask and is shown as is.
        if (!TextUtils.isEmpty(certificateNo)) {
            certificateItem.setItemInfo(certificateNo);
        }
        //刷新用户信息
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        String photoUrl = windBindInfo == null ? null : windBindInfo.getPhotoPath();
        if (TextUtils.isEmpty(photoUrl)) {
            photoUrl = "drawable://" + R.drawable.icon_default_profile;
        }

        // The image is loaded into the avatar view even when the row is hidden for users whose
        // certificate status is not "1".
        ImageLoader.getInstance().displayImage(photoUrl, userHeadView.getItemInfoView());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only RESULT_OK with request code 516 reloads the avatar. Unlike onResume, there
                // is no default-image fallback here, so a missing path passes null to the loader.
                case 516:
                    // 刷新用户信息
                    UserAccountInfo account = UserSession.getInstance().getUserInfo().getUserAccount();
                    BindInfo windBindInfo = account == null ? null : account.getBindinfoByType(BindInfo.BIND_TYPE_WIND);
                    ImageLoader.getInstance().displayImage(windBindInfo == null ? null : windBindInfo.getPhotoPath(), userHeadView.getItemInfoView());

                    break;
            }
        }
    }

    /**
     * Re-enables logout and starts AccountHomeTask on every call. Non-anonymous users get only
     * that. which == 0 with an anonymous session disables auto-login and runs UserLogoutTask if
     * pendingLogout is set. Any other which with an anonymous session calls LoginManager.logout().
     * pendingLogout is false afterwards in every case.
     */
    protected final void onLoginStateChecked(int which) {
        loginOutView.setEnabled(true);
        AccountHomeTask task = new AccountHomeTask(this);
        TaskRunner.getInstance(this).execute(task);
        // which == 0 with an anonymous session means the logout went through. The saved user's
        // auto-login is turned off so the next launch does not sign back in.
        // A logout leaves no session user, which counts as anonymous.
        boolean anonymous = UserSession.getInstance().getUserInfo() == null || UserSession.getInstance().getUserInfo().isAnonymousUser();
        if (which == 0 && anonymous) {
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            //only anonymous user is required to save user
            if (anonymous) {
                UserInfo user = DepositDB.getInstance().getLoginUser();
                if (user != null) {
                    user.setAutoLogin(false);
                    DepositDB.getInstance().saveLoginUser(user);
                }
            }
            if (anonymous) {
                if (pendingLogout) {
                    UserLogoutTask logoutTask = new UserLogoutTask(this);
                    TaskRunner.getInstance(this).execute(logoutTask);
                }
            }
            pendingLogout = false;
        } else if (anonymous) {
            LoginManager.getInstance().logout();
        }
        pendingLogout = false;
    }

    public final void exitToHome() {
        // Finishes only this activity after showing the loading indicator; nothing here starts
        // another screen.
        showLoading();
        finish();
    }

    /**
     * Returns true only when the gesture lock is enabled for the current account id and the stored
     * gesture password is neither empty nor "0". For example, an enabled lock with a stored "0"
     * returns false.
     */
    final boolean isGestureLockSet() {
        boolean openGestureLock = false, hasSet = false;
        openGestureLock = AppHelper.isGestureOpen(AccountHomeActivity.this, AppHelper.INSTANCE.getCurrentAccountId());
        if (openGestureLock) {
            String password = null;
            try {
                password = AppHelper.getPwdGestureLock(AccountHomeActivity.this, AppHelper.INSTANCE.getCurrentAccountId());
            } catch (Exception e1) {
                // If reading the password throws, the trace is printed and password stays null,
                // which counts as not set.
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(password)) {
                hasSet = false;
            } else {
                if (password.equals("0")) {
                    hasSet = false;
                } else {
                    hasSet = true;
                }
            }
        }
        return hasSet;
    }
}
