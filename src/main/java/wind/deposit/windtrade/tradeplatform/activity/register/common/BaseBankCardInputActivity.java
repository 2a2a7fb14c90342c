/*
 * Base for each channel's add-bank-card screen. It builds the form, lets the user pick a bank
 * (request 20480) and, when the subclass needs one, a city (request 20481). next() validates the
 * input and sends it to TradeService.verifyAvailableBank with bankVerifyCallback. Subclasses
 * supply the channel ID, the city version and whether a city is required, and implement
 * onVerifyBankInfo for the check result. The bank ID is taken from a picked BankInfo first, then
 * from an OptionalCard passed in the launching Intent, else 0. The static start methods choose the
 * subclass by channel ID: 101, 102 or 103.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.EventTracker;

import base.TaskRunner;

import app.util.AppUtils2;


import util.Logger;

import wind.deposit.R;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123.Fund123BankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi.JiaShiBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.activity.register.channel.lide.LideBankCardInputActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BankInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.CityInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCard;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 各通道添加银行卡界面
 * 
 */
public abstract class BaseBankCardInputActivity extends TradeActivity implements View.OnClickListener {

	public final static String TAG = BaseBankCardInputActivity.class.getName();

	TextView bankNameText;
	private ImageView bankIconView;
	private TextView cityNameText;
	EditText cardNoEdit;

	protected Button nextButton;
	EditText phoneEdit;

	/**
	 * Set only from the city picker's result; it stays null when the channel needs no city.
	 */
	CityInfo cityInfo;
	/**
	 * Picked bank; when it is set it takes precedence over optionalCard in next(), getBankId and
	 * getBankName.
	 */
	BankInfo bankInfo;

	/**
	 * Card prefilled by the caller through the "option_card_info" extra; null when the screen was
	 * opened without one.
	 */
	OptionalCard optionalCard;
	
	private ImageView checkBoxIcon;
	private TextView checkboxText;
	/**
	 * Cached from getChannelId() in onCreate. It is used for request parameters, picker extras and
	 * the channel-specific layout.
	 */
	int channelId;

	private RelativeLayout cityLayout;
	private ImageView bankArrow;
	private ImageView cityArrow;

	/**
	 * 校验输入并提交银行卡验证
	 */
	void next() {
		// Without a network the toast is shown and nothing else runs. The fast-click check is made
		// only when connected, so repeated taps do not send duplicate requests.
		boolean connected = AppUtils2.isNetworkConnected();
		if (!connected) {
			AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
		}
		if (connected && !EventTracker.isFastClick(true)) {
			// Checks run in a fixed order and only the first failure is shown: bank, card number,
			// card validity, phone, then city when it is required.
			if (isTextEmpty(bankNameText)) {
				showMessage("请选择银行");
			} else if (isTextEmpty(cardNoEdit)) {
				showMessage("请输入完整信息");
			} else {
				String cardNo = cardNoEdit.getText().toString().trim();
				if (!isValidCardNo(cardNo)) {
					showMessage("请输入有效的银行卡号");
				} else if (isTextEmpty(phoneEdit)) {
					showMessage("请输入预留手机号");
				} else if (requiresCitySelection() && cityInfo == null) {
					showMessage("请选择城市");
				} else {
					// The button is disabled before the request so it cannot be pressed again
					// while verifyAvailableBank is pending.
					nextButton.setEnabled(false);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(contentLayout.getChildAt(0).getWindowToken(), 0);
					showProgress();
					String mobile = phoneEdit.getText().toString();
					int bankID;
					// Example: if a prefilled card has ID 5 and the user then picks a bank with ID
					// 8, ID 8 is sent because bankInfo is checked first.
					if (bankInfo != null) {
						bankID = bankInfo.getBankID();
					} else if (optionalCard != null) {
						bankID = optionalCard.getBankID();
					} else {
						bankID = 0;
					}
					// cityInfo can be read here without a null check, because the validation above
					// already rejected a null city when a city is required.
					if (requiresCitySelection()) {
						Logger.getInstance().debug(TAG, "next()--> channelID = " + channelId + "; bankID = " + bankID
								+ "; cardNo = " + cardNo + "; cityCode = " + cityInfo.getCityCode()
								+ "; branchID = 0; mobilephone" + mobile);
						TradeService.getInstance().verifyAvailableBank(channelId, bankID, cardNo,
								cityInfo.getCityCode(), 0, mobile, bankVerifyCallback);
					} else {
						Logger.getInstance().debug(TAG, "next()--> channelID = " + channelId + "; bankID = " + bankID
								+ "; cardNo = " + cardNo + "; cityCode = 0; branchID = 0; mobilephone" + mobile);
						// When no city is required, both the city code and the branch ID are sent
						// as 0.
						TradeService.getInstance().verifyAvailableBank(channelId, bankID, cardNo, 0, 0, mobile,
								bankVerifyCallback);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bank_card_input_screen_new);
		titleBar.setTitle("填写银行卡信息");

		bankNameText = (TextView) findViewById(R.id.bank_name_text);
		bankIconView = (ImageView) findViewById(R.id.bank_icon);
		cityNameText = (TextView) findViewById(R.id.city_name_text);
		bankArrow = (ImageView) findViewById(R.id.arrow_bank);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		cityArrow = (ImageView) findViewById(R.id.arrow_city);
		cardNoEdit = (EditText) findViewById(R.id.card_no_text_addbank);
		nextButton = (Button) findViewById(R.id.fund_btn_next);
		nextButton.setOnClickListener(new NextButtonListener(this));

		bankNameText.setOnClickListener(this);
		cityNameText.setOnClickListener(this);

		bankArrow.setOnClickListener(this);
		cityArrow.setOnClickListener(this);

		// Must be cached before the layout and protocol lookups below, which all branch on
		// channelId.
		channelId = getChannelId();

		cityLayout = (RelativeLayout) findViewById(R.id.city_select_layout);
		// Channels that need no city never show the row, so cityInfo can only be set when a city
		// is required.
		if (!requiresCitySelection()) {
			cityLayout.setVisibility(View.GONE);
		}
		
		checkBoxIcon = (ImageView) findViewById(R.id.fund_check_box);
		checkboxText = (TextView) findViewById(R.id.checkbox_text);
		checkBoxIcon.setVisibility(View.VISIBLE);
		checkboxText.setVisibility(View.VISIBLE);
		
		// The protocol link comes from the channel entry in the session's account summary and is
		// embedded in the consent text, which LinkMovementMethod makes clickable.
		String protocolURL = UserSession.getInstance().getUserAccountSummary()
				.getUserAccount().getChannelNameByID(channelId).getProtocolContractURL();
		if (channelId == 101) {
			findViewById(R.id.company_tips).setVisibility(View.VISIBLE);
		} else if (channelId == 102) {
			findViewById(R.id.company_tips).setVisibility(View.GONE);
		} else if (channelId == 103) {
			findViewById(R.id.company_tips).setVisibility(View.GONE);
		}
		Spanned spanned = Html
				.fromHtml("我同意" + "<font color='#cdac60'><a href=\"" + protocolURL
						+ "\">《支付协议》</a>");
		checkboxText.setText(spanned);
		checkboxText.setMovementMethod(LinkMovementMethod.getInstance());

		// 去掉链接下划线
		removeLinkUnderline(checkboxText);
		cardNoEdit.requestFocus();

		// Filled only by startBankCardInputWithCard; the prefilled bank name, icon and number can
		// still be changed afterwards.
		optionalCard = (OptionalCard) getIntent().getSerializableExtra("option_card_info");
		if (optionalCard != null) {
			bankNameText.setText(optionalCard.getBankName());
			bankIconView.setImageResource(BankIconHelper.getInstance().getIconRes(optionalCard.getBankName()));
			cardNoEdit.setText(optionalCard.getCardNo());
		}
		
		TextView companyInfo = (TextView) findViewById(R.id.company_info);
		// Channel 101 shows a logo; channels 102 and 103 show a provider text built from the
		// channel name, which is empty when the session has no account summary.
		if (channelId == 101) {
			findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
			companyInfo.setVisibility(View.GONE);
		} else if (channelId == 102 || channelId == 103) {
			Resources resources = getResources();
			String companyName = UserSession.getInstance().getUserAccountSummary() == null ? ""
					: UserSession.getInstance().getUserAccountSummary().getUserAccount()
							.getChannelNameByID(channelId).getChannelName();
			companyInfo.setText(resources.getString(R.string.fund_provider, companyName));
			companyInfo.setVisibility(View.VISIBLE);
			findViewById(R.id.company_logo).setVisibility(View.GONE);
		}
		
		EventTracker.track("922600400002");

	}

    @Override
    public void onClick(View v) {

    	Bundle bundle;
    	if (v.getId() == R.id.bank_name_text || v.getId() == R.id.arrow_bank) {
    		bundle = new Bundle();
			// The bank picker receives the channel ID as a string under the key "channleID", while
			// the city picker below uses "channelID".
			bundle.putString("channleID", String.valueOf(channelId));
			launchForResult(RegisterBankActivity.class, 20480, bundle);
			
		} else if (v.getId() == R.id.city_name_text || v.getId() == R.id.arrow_city) {
			bundle = new Bundle();
			 bundle.putString("city_version", getCityVersion());
			 bundle.putString("channelID", String.valueOf(channelId));
			launchForResult(CitySelectActivity.class, 20481, bundle);
			
		} else if (v.getId() == R.id.branch_name_text || v.getId() == R.id.arrow_branch) {
			// The branch picker requires both a bank and a city; the first one missing is reported
			// and no screen opens.
			bundle = new Bundle();
			if (bankInfo == null) {
				showMessage("请选择银行");
				return;
			}
			if (cityInfo == null) {
				showMessage("请选择城市");
				return;
			}
			
			bundle.putInt("bankid", bankInfo.getBankID());
			bundle.putInt("cityID", cityInfo.getCityCode());
			bundle.putInt("channleID", channelId);
			launchForResult(RegisterBranchBankActivity.class, 20482, bundle);
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only RESULT_OK results are used, so backing out of a picker keeps the current selection.
    	if (requestCode == 20480 && resultCode == Activity.RESULT_OK) {
             bankInfo = (BankInfo) data.getSerializableExtra("bank_info");
             if (bankInfo != null) {
              // 如果银行有变化，需清空城市
              CharSequence txt = bankNameText.getText();
              
              if (txt != null) {
	               // Example: changing the bank from one name to another clears the city text
	               // shown, while picking the same bank again keeps it.
	               if (!txt.toString().equals(bankInfo.getBankName())) {
	                cityNameText.setText(null);
	               }
              }
              
              bankNameText.setText(bankInfo.getBankName());
              bankIconView.setImageResource(BankIconHelper.getInstance().getIconRes(bankInfo.getBankName()));  
              }
            	  
        } else if (requestCode == 20481 && resultCode == Activity.RESULT_OK) {
             // A null city_info extra leaves the text as it was, but cityInfo itself becomes null.
             cityInfo = (CityInfo) data.getSerializableExtra("city_info");
             if (cityInfo != null) {
            	 cityNameText.setText(cityInfo.getCityName());
             }
        }
    }

    /**
     * 启动添加银行卡界面
     * @param activity
     * @param channelId 渠道ID
     */
	public static void startBankCardInput(Activity activity, int channelId, int requestCode) {

		Intent intent = null;
		// 101, 102 and 103 open the Fund123, JiaShi and Lide card screens; the screen is started
		// with request code 20480, which the Lide identity screen waits on.
		if (channelId == 101) {
			intent = new Intent(activity, Fund123BankCardInputActivity.class);
		} else if (channelId == 102) {
			intent = new Intent(activity, JiaShiBankCardInputActivity.class);
		} else if (channelId == 103) {
			intent = new Intent(activity, LideBankCardInputActivity.class);
		}

		activity.startActivityForResult(intent, 20480);
	}
	
	public static void startBankCardInputWithCard(Activity activity, int channelId, OptionalCard optionalCard, int requestCode) {

		Intent intent = null;
		if (channelId == 101) {
			intent = new Intent(activity, Fund123BankCardInputActivity.class);
		} else if (channelId == 102) {
			intent = new Intent(activity, JiaShiBankCardInputActivity.class);
		} else if (channelId == 103) {
			intent = new Intent(activity, LideBankCardInputActivity.class);
		}
		// The card is passed as a Serializable extra and read back in onCreate to prefill the bank
		// and card number.
		intent.putExtra("option_card_info", optionalCard);
		activity.startActivityForResult(intent, 20480);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the reference to the callback that was built around this activity.
		bankVerifyCallback = null;
	}
	
	/**
	 * 获取渠道ID
	 */
	public abstract int getChannelId();
	
	/**
	 * 获取城市版本
	 */
	public abstract String getCityVersion();
	
	/**
	 * 是否需要城市选择
	 */
	public abstract boolean requiresCitySelection();

	/**
	 * Built with this activity and passed to every verifyAvailableBank call in next().
	 */
	ResultCallback<VerifyAvailableBankInfo> bankVerifyCallback = new NextClickListener(this);

	@Override
	public void onBack() {
		// RESULT_CANCELED makes callers that wait for RESULT_OK stay open.
		setResult(Activity.RESULT_CANCELED);
		finish();

	}

	/**
	 * Uses the same order as next(): picked bank, then prefilled card, then 0.
	 */
	public final int getBankId() {
		if (bankInfo != null) {
			return bankInfo.getBankID();
		} else if (optionalCard != null) {
			return optionalCard.getBankID();
		}
		return 0;
	}

	public final String getBankName() {
		if (bankInfo != null) {
			return bankInfo.getBankName();
		} else if (optionalCard != null) {
			return optionalCard.getBankName();
		}
		// Null when neither a bank has been picked nor a card was passed in.
		return null;
	}
	
	public final String getCardNo() {
		return cardNoEdit.getText().toString().trim();
	}
	
	public final void loadAvailableBanks(boolean showProgress) {
		// The bank query runs as a QueryBanksTask through TaskRunner, with the progress flag
		// passed through unchanged.
		QueryBanksTask task = new QueryBanksTask(this, showProgress);
		TaskRunner.with(this).execute(task);
	}
	
	/**
	 * 校验完成
	 * @param channelId 渠道
	 * @param bankVerifyInfo 验证信息
	 */
	public abstract void onVerifyBankInfo(final String errorCode, final String message, int channelId,
			final VerifyAvailableBankInfo bankVerifyInfo);

}
