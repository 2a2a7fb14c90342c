/*
 * Shows and edits the signed-in user's account page: avatar, nickname, masked phone, masked name,
 * certificate, risk level, WeChat binding and logout, all read from SessionManager's userInfo.
 * initViews fills the rows and tags some layouts "click_true" or "click_false", and register then
 * attaches click handlers only to rows tagged "click_true", so onCreate must call initViews before
 * register. syncAccount fetches fresh account data, stores it in the session and sends message
 * 300, which handleMessage turns into a refresh of nickname, icon and risk text. WeChat binding
 * runs from startWeixinLogin through authListener to bindCallback. Avatar and nickname edits first
 * ask checkReviewStatus for pending reviews and route each outcome code through
 * handleReviewResult.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.share.config.PlatformName;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.HugeString;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import wind.logging.LogHelper2;
import app.util.AppUtils2;

import app.session2.SessionManager;
import app.trade.AccountManager;
import app.trade.dialog.AlertDialogBuilder;
import app.trade.request2.TradeResultListener;
import analytics.EventTracker;
import app.core.module.account.ui.task.AccountRequestTask;
import app.core.module.account.ui.task.BindRequiredTask;
import app.core.module.account.ui.task.BindSuccessTask;
import app.core.module.account.ui.task.LogoutTask;
import app.core.module.account.ui.task.PhoneClickListener;
import app.core.module.account.ui.task.PermissionCallback;
import app.core.module.account.photo.upload.AvatarManager;
import app.core.module.account.photo.upload.callback.UploadCallback;
import app.core.module.account.photo.bind.ThirdPartyBinder;
import app.core.module.risk.state.RiskState;
import com.blankj.utilcode.util.ThreadUtils;

import app.permission.PermissionHelper;
import com.alibaba.fastjson.JSON;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.WDepositAppDelegate;
import wind.deposit.bussiness.interconnect.login.activity.PhoneBindActivity;
import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartyBind;
import wind.deposit.bussiness.interconnect.model.RespAccountDetail;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.more.Risk2Activity;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener;
import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.common.photo.model.AccountReviewListBean;
import wind.deposit.common.photo.model.UserInfoReviewStatusReq;
import wind.deposit.common.photo.model.UserInfoReviewStatusRsp;
import wind.deposit.common.photo.utils.UserPhotoDao;
import wind.deposit.common.photo.utils.UserPhotoDaoImpl;
import wind.deposit.jalrevio.bo.ThirdLoginClient;
import wind.deposit.jalrevio.bo.ThirdPartyAuthListener;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.RiskInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class AccountInfoActivity extends BaseFundActivity {

	private final String className = AccountInfoActivity.class.getSimpleName() + ">>";

	// 头像
	public ImageView userIcon;

	// 头像layout
	public RelativeLayout iconLayout;

	// 昵称文字
	public TextView nicknameText;

	// 昵称layout
	public RelativeLayout nicknameLayout;

	// 绑定的手机号
	public TextView phoneNumberText;

	// 绑定手机号layout
	public RelativeLayout phoneLayout;

	// 绑定的姓名
	public TextView usernameText;

	// 绑定姓名layout
	public RelativeLayout usernameLayout;

	// 证件layout
	public RelativeLayout certificateLayout;

	// 风险显示等级
	public TextView riskText;

	// 风险调查layout
	public RelativeLayout riskLayout;

	// 绑定微信
	public TextView weixinText;

	// 绑定微信layout
	public RelativeLayout weixinLayout;

	// 账号明细
	public TextView accountDetailRatioText;

	// 注销layout
	public RelativeLayout logoutLayout;

	public RespAccountDetail accountDetail;

	// 注销标记
	public boolean loggingOut = false;

	/**
	 * Handles the bind reply for both the first bind attempt and the retry from
	 * showWeixinBindDialog, closing the progress bar first in every case. On "E0000", a result of
	 * 0 posts BindSuccessTask and re-syncs the account, and a result of 1 posts BindRequiredTask;
	 * any other result shows nothing.
	 */
	public TradeResultListener<ThirdPartyBind> bindCallback = new TradeResultListener<ThirdPartyBind>() {

		@Override
		public void onResult(String errcode, String errmsg, int updateFlag, ThirdPartyBind bind) {
			closeProgressBar();
			if ("E0000".equals(errcode)) {
				if (bind.getResult() == 0) {// 绑定成功
					AppUtils2.showToast("绑定成功", Toast.LENGTH_SHORT);
					post(new BindSuccessTask(AccountInfoActivity.this));
					triggerSyncAccount(AccountInfoActivity.this);
				} else if (bind.getResult() == 1) {// 绑定失败提示绑定
					post(new BindRequiredTask(AccountInfoActivity.this));
				}
			} else {
				AppUtils2.showToast(errmsg, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * nickname, unionId and headImageUrl are filled by authListener.onComplete and read again by
	 * showWeixinBindDialog, so a retry reuses the profile from the last completed WeChat login.
	 */
	public String nickname = "";

	public String unionId = "";

	public String headImageUrl = "";

	/**
	 * Receives the WeChat login outcome. Cancel and error close the progress bar here, but
	 * onComplete leaves it open so bindCallback can close it after the bind request returns.
	 */
	public ThirdPartyAuthListener authListener = new ThirdPartyAuthListener() {

		@Override
		public void onCancel(PlatformName platform) {
			closeProgressBar();
			AppUtils2.showToast("取消登录", Toast.LENGTH_SHORT);
		}

		@Override
		public void onComplete(PlatformName platform, HashMap<String, Object> map) {
			unionId = (String) map.get("unionId");
			nickname = (String) map.get("nickName");
			headImageUrl = (String) map.get("headImgUrl");

			LogHelper2.logTagged("AccountInfoActivity", "login", "id = " + unionId);
			LogHelper2.logTagged("AccountInfoActivity", "login", "name = " + nickname);
			LogHelper2.logTagged("AccountInfoActivity", "login", "icon = " + headImageUrl);
			// First attempt passes 0 as the fifth argument; showWeixinBindDialog repeats the same
			// call with 1.
			ThirdPartyBinder.instance.bind(unionId, "1", nickname, headImageUrl, 0, bindCallback);
		}

		@Override
		public void onError(PlatformName platform, Throwable error) {
			closeProgressBar();
			AppUtils2.showToast("登录失败", Toast.LENGTH_SHORT);
		}
	};

	/**
	 * The static trigger methods let the task and listener classes in this package call the
	 * activity's instance methods.
	 */
	public static void triggerWeixinBindDialog(AccountInfoActivity activity) {
		activity.showWeixinBindDialog();
	}

	public static void reloadUserIcon(AccountInfoActivity activity) {
		activity.initUserIcon();
	}

	public static void triggerWeixinLogin(AccountInfoActivity activity) {
		activity.startWeixinLogin();
	}

	public static void triggerLogoutDialog(AccountInfoActivity activity) {
		activity.showLogoutDialog();
	}

	public static void triggerSyncAccount(AccountInfoActivity activity) {
		activity.syncAccount();
	}

	/**
	 * Opens the progress bar only when the WeChat client check passes; authListener or
	 * bindCallback closes it later.
	 */
	public final void startWeixinLogin() {
		ThirdLoginClient client = ThirdLoginClient.getInstance(this);
		if (client.isAvilible(this, Wechat.NAME)) {
			this.openProgressBar();
			ThirdLoginClient.getInstance(this).login(PlatformName.WeChat, this, authListener);
		} else {
			Toast.makeText(this, "请先下载微信", Toast.LENGTH_SHORT).show();
		}
	}

	// 更换手机号
	public void openChangePhoneWeb() {
		// Loads the web package for the "finance520" component and opens its change-phone page in
		// WebViewActivity.
		WebShellManager webPlugManager = WebShellManager.getInstance(AccountInfoActivity.this);
		String componentType = "finance520";
		String localPkgFolderName = "finance520.zip";
		webPlugManager.getWebPlug(componentType, localPkgFolderName, new IWebShellListener() {

			@Override
			public void onError(net.renvatec.model.Error paramError) {
			}

			@Override
			public void onWebViewsUpdate(String updateFiles, List<String> paths) {
			}

			@Override
			public void onWebViewsBack(List<String> paths) {

				// 进入web页面
				if (paths == null || paths.size() <= 0) {
					return;
				}

				String openWebUrl = "";
				// Picks the first path containing "changephonenumber.html"; if none matches,
				// openWebUrl stays empty and no page is opened.
				for (String path : paths) {
					if (path.contains("changephonenumber.html")) {
						openWebUrl = path;
						break;
					}
				}

				if (!TextUtils.isEmpty(openWebUrl)) {
					openWebUrl = "file://" + openWebUrl;

					Intent intent = new Intent(AccountInfoActivity.this, WebViewActivity.class);
					intent.putExtra("url", openWebUrl);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 300 is sent by syncAccount after the session account has been replaced, so these
		// three calls redraw from the new data.
		if (300 == msg.what) {
			refreshNickname();
			initUserIcon();
			refreshRiskStatus();
		}
	}

	public final void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_AppCompat_Light_Dialog);
		builder.setMessage("确定退出当前账户？");
		builder.setNegativeButton(R.string.cp_cancel, null);
		// finish() runs after every path through this handler, including when the network is down
		// or the click counts as a fast repeat.
		builder.setPositiveButton(R.string.cp_ok, (dialog, which) -> {
			if (!NetworkUtils.isConnected()) {
				Toast.makeText(AccountInfoActivity.this, "网络已断开，请稍候重试", Toast.LENGTH_SHORT).show();
			} else if (!EventTracker.isFastClick(true)) {
				openProgressBar();
				logoutLayout.setEnabled(false);
				AvatarManager.getInstance().clearCache();
				// loggingOut must be true before handleLogoutResult runs, because that method only
				// returns to the main screen when the flag is set and the session token is empty;
				// it clears the flag afterward.
				loggingOut = true;
				post(new LogoutTask(AccountInfoActivity.this));
				handleLogoutResult();
				logoutLayout.setEnabled(true);
				loggingOut = false;
			}
			finish();
		}).setCancelable(false).create().show();
	}

	/**
	 * 初始化昵称
	 */
	public final void refreshNickname() {
		// Leaves the current text unchanged when there is no session account, no text view, no
		// bind info of type BIND_TYPE_WIND, or a null show value.
		UserInfo userInfo = SessionManager.getInstance().userInfo;
		if (userInfo == null || userInfo.getUserAccount() == null) {
			return;
		}

		BindInfo windBindInfo = userInfo.getUserAccount().getBindinfoByType(
				BindInfo.BIND_TYPE_WIND);
		if (nicknameText == null || windBindInfo == null) {
			return;
		}

		if (windBindInfo.getShowValue() != null) {
			nicknameText.setText(windBindInfo.getShowValue());
		}
	}

	/**
	 * 初始化风险等级
	 */
	public final void refreshRiskStatus() {
		// riskText must already be set by initViews; onResume and handleMessage both call this
		// after onCreate.
		if (SessionManager.getInstance().userInfo == null
				|| SessionManager.getInstance().userInfo.getUserAccount() == null) {
			return;
		}
		UserAccountInfo accountInfo = SessionManager.getInstance().userInfo.getUserAccount();
		String riskRateIsExpired = accountInfo.getRiskRateIsExpired();

		riskText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
		// A risk-rate-expired value of exactly "1" shows the expired tip; otherwise the
		// description from RiskInfo is shown, and a null RiskInfo leaves the previous text in
		// place.
		if (!TextUtils.isEmpty(riskRateIsExpired) && riskRateIsExpired.equals("1")) {
			riskText.setText(R.string.risk_expired_tip);
		} else {
			RiskInfo riskInfo = accountInfo.getRiskInfo();
			if (riskInfo != null) {
				riskText.setText(riskInfo.getRiskDesc());
			}
		}
	}

	/**
	 * 初始化头像
	 */
	public final void initUserIcon() {
		// Starts empty, so a missing account or bind info shows the gray placeholder through
		// showImageForEmptyUri.
		String imageUrl = "";
		UserInfo userInfo = SessionManager.getInstance().userInfo;
		if (userInfo != null && userInfo.getUserAccount() != null) {
			BindInfo windBindInfo = userInfo.getUserAccount().getBindinfoByType(
					BindInfo.BIND_TYPE_WIND);
			if (windBindInfo != null) {
				imageUrl = windBindInfo.getPhotoPath();
			}
			LogHelper2.logTagged("AccountInfoActivity", "initUserIcon", "imageUrl = " + imageUrl);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_account_gray)
				.showImageForEmptyUri(R.drawable.icon_account_gray)
				.showImageOnFail(R.drawable.icon_account_gray).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		ImageLoader.getInstance().displayImage(imageUrl, userIcon, options);
	}

	public void initViews() {
		navigationBar.setTitle("我的安可");

		// 强制远程识别开关
		((LinearLayout) findViewById(R.id.account_info_space))
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Long-pressing the spacer toggles the static WebDelegate.forceOnlineScan
						// flag and shows its new value; returning false leaves the event
						// unconsumed.
						WebDelegate.forceOnlineScan = !WebDelegate.forceOnlineScan;
						Toast.makeText(
								AccountInfoActivity.this,
								"强制远程识别：" + WebDelegate.forceOnlineScan + "",
								Toast.LENGTH_SHORT).show();
						return false;
					}
				});
		((LinearLayout) findViewById(R.id.account_info_space2))
				.setOnLongClickListener(AccountInfoActivity::ignoreLongClick);

		userIcon = findViewById(R.id.user_icon);
		iconLayout = findViewById(R.id.iconLayout);
		initUserIcon();

		nicknameText = findViewById(R.id.nikename_text);
		nicknameLayout = findViewById(R.id.nikename_layout);
		refreshNickname();

		phoneNumberText = findViewById(R.id.phone_number);
		phoneLayout = findViewById(R.id.phone_layout);
		// Each account row below is filled only when the session holds an account; otherwise its
		// tag stays unset and register attaches no click handler to it.
		if (SessionManager.getInstance().userInfo != null
				&& SessionManager.getInstance().userInfo.getUserAccount() != null) {
			String userNumber = SessionManager.getInstance().userInfo.getUserAccount().getPhoneNo();
			if (!TextUtils.isEmpty(userNumber)) {
				// Keeps the first three characters and everything from index 7, so "12345678901"
				// becomes "123****8901".
				String phoneNumber = userNumber.substring(0, 3) + "****"
						+ userNumber.substring(7);
				// A bound phone number makes the row non-clickable; an empty number tags it
				// "click_true" so register opens PhoneBindActivity on tap.
				phoneLayout.setTag("click_false");
				phoneNumberText.setText(phoneNumber);
				phoneNumberText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
				phoneNumberText.setOnClickListener(new PhoneClickListener(this));
			} else {
				phoneLayout.setTag("click_true");
			}
		}

		usernameText = findViewById(R.id.username);
		usernameLayout = findViewById(R.id.username_layout);
		if (SessionManager.getInstance().userInfo != null
				&& SessionManager.getInstance().userInfo.getUserAccount() != null) {
			String userName = SessionManager.getInstance().userInfo.getUserAccount().getUserName();
			if (!TextUtils.isEmpty(userName)) {
				// Keeps the first character and replaces each remaining one with "*", so "abc"
				// becomes "a**".
				String firstChar = userName.substring(0, 1);
				String rest = userName.substring(1);
				StringBuffer name = new StringBuffer();
				name.append(firstChar);
				for (int i = 0; i < rest.length(); i++) {
					name.append("*");
				}
				usernameText.setText(name.toString());
				usernameLayout.setTag("click_false");
				usernameText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
			} else {
				usernameLayout.setTag("click_true");
			}
		}

		certificateLayout = findViewById(R.id.certificate_layout);
		if (SessionManager.getInstance().userInfo != null
				&& SessionManager.getInstance().userInfo.getUserAccount() != null) {
			String icCard = SessionManager.getInstance().userInfo.getUserAccount()
					.getCertificateNoMask();
			// A null masked certificate number hides the row; any other value, including an empty
			// string, shows it.
			if (icCard != null) {
				certificateLayout.setVisibility(View.VISIBLE);
				TextView icCardView = findViewById(R.id.certificate);
				icCardView.setText(icCard);
				icCardView.setTextColor(getResources().getColor(R.color.ui_color_9999999));
			} else {
				certificateLayout.setVisibility(View.GONE);
			}
		}

		riskText = findViewById(R.id.risk);
		riskLayout = findViewById(R.id.risk_layout);
		refreshRiskStatus();

		weixinText = findViewById(R.id.weixin);
		weixinLayout = findViewById(R.id.weixin_layout);

		if (SessionManager.getInstance().userInfo != null
				&& SessionManager.getInstance().userInfo.getUserAccount() != null) {
			BindInfo weixinInfo = SessionManager.getInstance().userInfo.getUserAccount()
					.getBindinfoByType(BindInfo.BIND_TYPE_WEIXIN);
			// With WeChat already bound, the row is tagged clickable only when the phone row is
			// tagged "click_false", meaning a phone number is bound; with no WeChat binding it is
			// always clickable.
			if (weixinInfo != null) {
				weixinText.setText(weixinInfo.getShowValue());
				weixinText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
				if ("click_true".equals(phoneLayout.getTag())) {
					weixinLayout.setTag("click_false");
				} else {
					weixinLayout.setTag("click_true");
				}
			} else {
				weixinLayout.setTag("click_true");
			}
		}

		logoutLayout = findViewById(R.id.loginout_layout);

		accountDetailRatioText = findViewById(R.id.account_detail_ratio);

		// 账户详情
		View accountDetailLayout = findViewById(R.id.info_layout);
		accountDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while accountDetail is null.
				if (accountDetail != null) {
					Intent intent = new Intent(AccountInfoActivity.this,
							AccountInfoDetailActivity2.class);
					startActivity(intent);
				}
			}
		});

		TextView proveIdStatus = findViewById(R.id.prove_id_status);
		View proveIdLayout = findViewById(R.id.prove_id_layout);
		proveIdLayout.setVisibility(View.GONE);


		// Shows a loading indicator, then runs AccountRequestTask on the IO pool so the request
		// stays off the UI thread.
		showProgressMum();
		ThreadUtils.getIoPool().execute(new AccountRequestTask(this));
	}

	public void handleLogoutResult() {
		// Navigates home only when the token is empty and a logout is in progress; loggingOut is
		// cleared either way.
		if (TextUtils.isEmpty(SessionManager.getInstance().getToken()) && loggingOut) {
			post(new Runnable() {

				@Override
				public void run() {
					returnToMain();
				}

			});
		}
		loggingOut = false;
	}

	public void returnToMain() {
		closeProgressBar();

		// finish() closes this page, and FLAG_ACTIVITY_CLEAR_TOP removes activities above an
		// existing WDepositAppDelegate instance when the new intent starts.
		finish();
		Intent intent = new Intent(this, WDepositAppDelegate.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; cancelled or failed results leave the page
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 20480:
				// Redraws the name and certificate rows from the session account, then re-syncs
				// from the server.
				UserAccountInfo userAccount = SessionManager.getInstance().userInfo.getUserAccount();
				if (userAccount != null) {
					usernameText.setText(userAccount.getUserName());
					usernameText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
					certificateLayout.setVisibility(View.VISIBLE);
					usernameText.setClickable(false);
					((TextView) findViewById(R.id.certificate)).setText(userAccount
							.getCertificateNoMask());
					((TextView) findViewById(R.id.certificate)).setTextColor(getResources()
							.getColor(R.color.ui_color_9999999));
				}
				syncAccount();
				break;


			// 24576 is the request code register uses for PhoneBindActivity; the returned phone
			// has characters 3 to 6 replaced, so "12345678901" shows as "123****8901".
			case 24576:
				String phone = data.getStringExtra("phone");
				StringBuilder phoneStrBuilder = new StringBuilder(phone);
				phoneStrBuilder.replace(3, 7, "****");
				phoneNumberText.setText(phoneStrBuilder.toString());
				phoneNumberText.setClickable(false);
				phoneNumberText.setTextColor(getResources().getColor(R.color.ui_color_9999999));
				syncAccount();
				break;

			case 24577:
				if (data.getExtras() != null) {
					String photoPath = data.getStringExtra("photo_path");
					final UserInfo userInfo = SessionManager.getInstance().userInfo;
					LogHelper2.logTagged("Camara", "AccountBack>>", photoPath);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.icon_account_gray)
							.showImageForEmptyUri(R.drawable.icon_account_gray)
							.showImageOnFail(R.drawable.icon_account_gray).cacheInMemory(true)
							.cacheOnDisk(true).considerExifParams(true)
							.displayer(new RoundedBitmapDisplayer(10)).build();
					// Shows the picked file as a preview before the upload is confirmed; choosing
					// cancel reloads the icon from the session, which restores the previous
					// avatar.
					ImageLoader.getInstance().displayImage("file://" + photoPath, userIcon,
							options);
					showAlertView("提示", "是否确定修改头像？", "确定",
							new AvatarUploadClickListener(this, photoPath, userInfo),
							"取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									reloadUserIcon(AccountInfoActivity.this);
								}

							}, true);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		// initViews must run before register, since register reads the layout fields and tags that
		// initViews sets.
		EventTracker.track("802400040002");
		initViews();
		register();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ThirdLoginClient.getInstance(this).stopShareSDK(Wechat.NAME, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// syncAccount finishes asynchronously, so the two refresh calls first redraw from the
		// current session data, and message 300 redraws again once fresh data arrives.
		syncAccount();
		refreshRiskStatus();
		refreshNickname();
		closeProgressBar();
	}

	public final void showWeixinBindDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.build();
		builder.setTitle("提示");
		builder.setMessage(getResources().getString(R.string.wxbind_tip), Gravity.CENTER);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("继续绑定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the bind with the profile saved by the last authListener.onComplete,
				// passing 1 instead of the 0 used on the first attempt.
				ThirdPartyBinder.instance.bind(unionId, "1", nickname, headImageUrl, 1,
						bindCallback);
			}
		});
		builder.show();
	}

	public final void syncAccount() {
		AccountManager.getService().getUserAccountInfo(new TradeResultListener<UserAccountInfo>() {
			@Override
			public void onResult(String errcode, String errmsg, int updateFlag, UserAccountInfo accountInfo) {
				// Only a success code with a non-null account replaces the session account;
				// failures are ignored and the page keeps its current data.
				if ("E0000".equals(errcode) && accountInfo != null) {
					LogHelper2.logTagged("AccountInfoActivity", "syncAccount", "syncAccount success");
					SessionManager.getInstance().userInfo.setUserAccount(accountInfo);
					sendEmptyMessage(300);
				}
			}
		});
	}

	public void register() {
		// 修改头像
		iconLayout.setOnClickListener(
				v -> {
					// Offline taps go straight to code 25; online taps check for pending reviews
					// first, with 12 for the avatar and 11 for the nickname.
					if (!NetworkUtils.isConnected()) {
						handleReviewResult(25);
					} else {
						checkReviewStatus(12);
					}
				});

		// 修改昵称
		nicknameLayout.setOnClickListener(
				v -> {
					if (!NetworkUtils.isConnected()) {
						handleReviewResult(25);
					} else {
						checkReviewStatus(11);
					}
				});

		// 绑定手机号码
		if ("click_true".equals(phoneLayout.getTag())) {
			phoneLayout.setOnClickListener(
					v -> {
						EventTracker.track("922400040021");
						Intent intent = new Intent(AccountInfoActivity.this, PhoneBindActivity.class);
						AccountInfoActivity.this.startActivityForResult(intent, 24576);
					});
		}


		// 打开市场交易账户
		if ("click_true".equals(usernameLayout.getTag())) {
			usernameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventTracker.track("922400040025");
					Intent intent = new Intent(AccountInfoActivity.this, TradePlatformActivity.class);
					intent.putExtra("key_operation", "open_account");
					startActivity(intent);
				}
			});
		}
		// 风险测评调查
		riskLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the risk survey only when the account has RiskInfo; it resets the
				// session's riskState and passes whether the risk level is above 0, so level 0
				// gives answer_flag false.
				if (SessionManager.getInstance().userInfo != null
						&& SessionManager.getInstance().userInfo.getUserAccount() != null
						&& SessionManager.getInstance().userInfo.getUserAccount().getRiskInfo() != null) {
					// 风险测评状态
					SessionManager.getInstance().riskState = new RiskState(false);

					// 风险测评结果
					boolean answerFlag = SessionManager.getInstance().userInfo.getUserAccount().getRiskInfo()
							.getRiskLev() > 0 ? true : false;

					Intent intent = new Intent(AccountInfoActivity.this, Risk2Activity.class);
					intent.putExtra("answer_flag", answerFlag);
					startActivity(intent);
				}
			}
		});

		// 绑定微信
		if ("click_true".equals(weixinLayout.getTag())) {
			weixinLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventTracker.track("922400040024");
					// isFastClick guards against starting a second WeChat login from a quick
					// repeat tap.
					if (!EventTracker.isFastClick(true)) {
						triggerWeixinLogin(AccountInfoActivity.this);
					}

				}
			});
		}

		// 注销
		logoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				triggerLogoutDialog(AccountInfoActivity.this);
			}
		});

	}

	/**
	 * Returns false so the long press is not consumed, used for the second spacer.
	 */
	public static boolean ignoreLongClick(View v) {
		return false;
	}

	@Override
	public void onSkyLoginResp(int resultCode) {
	}

	public static void startAvatarUpload(AccountInfoActivity info, UserInfo userInfo) {
		info.uploadAvatar(userInfo);
	}

	public static void triggerReviewResult(AccountInfoActivity activity, int resultCode) {
		activity.handleReviewResult(resultCode);
	}

	/**
	 * 检查用户是否已经审核过头像/昵称
	 * 
	 * @param type
	 *            {@code 11:昵称} {@code 12:头像}
	 */
	public void checkReviewStatus(final int type) {
		// Decides from the review list whether the requested field already has an entry. With type
		// 12, the first non-null item with a non-empty head photo string gives code 23; with type
		// 11, a non-empty nickname gives 21. If no item matches, the reply does not parse, or
		// returnCode is not 1, it falls back to 22 or 24.
		BaseRequestObjectListener<HugeString> listener = new BaseRequestObjectListener<HugeString>() {

			@Override
			public void render(HugeString result) {
				boolean hadReviewed = false;
				String rspString = "";
				if (result != null) {
					rspString = result.getValue();
				}

				if (!TextUtils.isEmpty(rspString)) {
					JSONObject rspJson = JSON.parseObject(rspString);
					if (rspJson != null && rspJson.getIntValue("returnCode") == 1) {
						UserInfoReviewStatusRsp userReviewRsp = JSON.parseObject(
								rspJson.getString("outMsg"), UserInfoReviewStatusRsp.class);
						if (userReviewRsp != null) {
							List<AccountReviewListBean> resultList = userReviewRsp
									.getAccountReviewList();
							if (resultList != null) {
								for (AccountReviewListBean reviewItem : resultList) {
									if (reviewItem == null) {
										continue;
									}
									if (type == 11)
									{
										if (!TextUtils.isEmpty(reviewItem.getNickName())) {
											handleReviewResult(21);
											hadReviewed = true;
											break;
										}
									} else if (type == 12) {
										if (!TextUtils.isEmpty(reviewItem.getHeadPhotoByteStr())) {
											handleReviewResult(23);
											hadReviewed = true;
											break;
										}
									}
								}
							}
						}
					}
				}

				if (!hadReviewed) {
					if (type == 11) {
						handleReviewResult(22);
					} else if (type == 12) {
						handleReviewResult(24);
					}
				}
			}

			@Override
			public void onError(net.renvatec.model.Error error, Token<?> baseReqWraper,
					BaseHandle protocolContext, Object userContext) {

				// A failed request is treated like no pending review, so the editor or permission
				// request still opens.
				if (type == 11) {
					handleReviewResult(22);
				} else if (type == 12) {
					handleReviewResult(24);
				}
			}
		};
		int accountId = SkyProcessor.getInstance().getAuthData().UserID;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("AccountID", String.valueOf(accountId));
		// Asks for status 0 and only the first page of up to 20 entries, so an entry beyond that
		// page is not seen.
		jsonObject.put("ReviewStatus", 0);
		jsonObject.put("PageNumber", 1);
		jsonObject.put("PageSize", 20);
		UserInfoReviewStatusReq checkReq = new UserInfoReviewStatusReq();
		checkReq.commandId = "0047";
		checkReq.jsonInput = jsonObject.toJSONString();
		UserPhotoDao userPhotoDao = InterfaceFactory.getInterface(UserPhotoDao.class,
				UserPhotoDaoImpl.class, new BaseHandle());
		userPhotoDao.sendReviewStatusRequest(checkReq, listener, "0047");
	}

	/**
	 * Codes 21 and 23 report a pending review, 22 opens ModifyNickNameActivity, 24 requests camera
	 * and storage permissions through PermissionCallback, and 25 reports a network failure; any
	 * other code shows a generic failure. Code 25 leaves the loading indicator as it is.
	 */
	public final void handleReviewResult(int resultCode) {

		switch (resultCode) {
		case 21:// 用户昵称已经在审核中
			hideProgressMum();
			AppUtils2.showToast("您的昵称正在审核中,请耐心等待", Toast.LENGTH_SHORT);
			break;
		case 22:// 用户昵称没有被审核，或审核已结束
			hideProgressMum();
			EventTracker.track("922400040019");
			startActivity(new Intent(AccountInfoActivity.this, ModifyNickNameActivity.class));
			break;
		case 23:// 头像已经在审核中
			hideProgressMum();
			AppUtils2.showToast("您的头像正在审核中,请耐心等待", Toast.LENGTH_SHORT);
			break;
		case 24:// 头像没有被审核过，或审核已结束
			hideProgressMum();
			PermissionHelper.requestPermissions(AccountInfoActivity.this, new String[]{"android.permission.CAMERA",
					"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
					new PermissionCallback(this), "没有相机与文件权限，将无法上传");
			break;
		case 25:// 网络错误
			AppUtils2.showToast("网络连接失败，请稍后重试", Toast.LENGTH_SHORT);
			break;
		default:
			AppUtils2.showToast("操作失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * 上传头像
	 */
	public final void uploadAvatar(final UserInfo userInfo) {
		AvatarManager avatarManager = AvatarManager.getInstance();
		int accountId = userInfo.AccountID;
		UploadCallback callback = new UploadCallback() {
			@Override
			public void onSuccess(int accountId, UserInfo userInfo) {
				AppUtils2.showToast("图像上传成功", 2000);
			}

			@Override
			public void onFailure(String imgUrl, int errCode, net.renvatec.model.Error error) {
				AppUtils2.showToast("图像刷新失败", 2000);
			}
		};
		// Stores the user on the shared AvatarManager before queuing the upload request on the IO
		// pool.
		avatarManager.curUserInfo = userInfo;

		ThreadUtils.getIoPool().execute(
				new AvatarManager.AvatarUploadRequest(avatarManager, userInfo, accountId, callback));
	}
	
}
