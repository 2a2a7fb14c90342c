/*
 * Collects a purchase amount and a bound card for one fund and hands them to
 * PurchaseDetailInfoActivity. onCreate fills the fund name and code from the intent, looks up the
 * fund's bound card in the session account, requests the channel's limit amount through
 * limitCallback, colours the estimated-date description and picks the provider display by channel.
 * The bank row becomes selectable only when the channel allows choosing a card; the chosen card
 * comes back on request 20480, and a finished purchase on 20481 closes this screen with RESULT_OK.
 */
package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.Logger;

import analytics.EventTracker;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.ui.ClearEditText;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.helper.BankIconHelper;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.FundStatusInfo;
import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.IdentityInfo;

public class PurchaseConfirmActivity extends TradeActivity {
	public static final String TAG = PurchaseConfirmActivity.class.getName();

	/**
	 * Its hint also carries the minimum amount, which confirmPurchase reads back after stripping
	 * the ≥ sign.
	 */
	ClearEditText amountInput;
	private Button nextButton;
	TextView bankInfoText;
	private ImageView bankArrowIcon;
	FundStatusInfo fundInfo;
	/**
	 * Null until a card is found or chosen; confirmPurchase refuses to continue while it is null.
	 */
	BindCardInfo bindCardInfo;
	private ImageView bankIcon;
	private TextView purchaseDescText;
	TextView fundNameText;
	private TextView fundCodeText;
	private LimitListener limitCallback = new LimitCallback(this);

	// 校验输入后进入申购详情页
	void confirmPurchase() {
		// Checks run in order: missing view or card, the unbound placeholder text, an empty
		// amount, then the minimum taken from the hint.
		if (bankInfoText == null) {
			showToast("请先开户绑卡");
		} else if (bindCardInfo == null) {
			showToast("请先开户绑卡");
		} else if (bankInfoText.getText().toString().equals("去绑定银行卡")) {
			showToast("请添加银行卡");
		} else {
			String amount = amountInput.getText().toString();
			if (TextUtils.isEmpty(amount)) {
				showToast("请输入金额");
			} else {
				String minAmount = amountInput.getHint().toString().replace("≥", "");
				// Example: hint "≥100" and amount "50" give minAmount "100", and 50 < 100 shows
				// the minimum toast; an empty hint skips the check. Both strings must parse as
				// numbers, or Double.valueOf throws.
				if (!minAmount.equals("") && Double.valueOf(amount) < Double.valueOf(minAmount)) {
					showToast("最低申购金额不能低于" + minAmount);
				} else {
					Intent intent = new Intent(this, PurchaseDetailInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fundCode", fundInfo.getFundCode());
					bundle.putString("fundName", fundNameText.getText() != null ? fundNameText.getText().toString() : null);
					// Spaces are removed from the amount text before it goes into the bundle.
					bundle.putString("ammount", amountInput.getText().toString().replace(" ", ""));
					bundle.putInt("channelID", fundInfo.getChannelID());
					bundle.putInt("bindcardid", bindCardInfo.getBindCardID());
					bundle.putString("bankInfo", bankInfoText.getText().toString());
					intent.putExtras(bundle);
					startActivityForResult(intent, 20481);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_confirm);
		titleBar.setTitle("申购");


		// 填充数据
		fundNameText = (TextView) findViewById(R.id.fund_name);
		fundCodeText = (TextView) findViewById(R.id.fund_code);

		Bundle bundle = getIntent().getExtras();
		// The caller must put a FundStatusInfo under info, since its fields are read right away.
		fundInfo = (FundStatusInfo) bundle.getSerializable("info");

		String fundCode = fundInfo.getFundCode();
		fundCodeText.setText(fundCode);

		fundNameText.setText(bundle.getString("fund_name"));
		int bindCardID;

		bankInfoText = (TextView) findViewById(R.id.bank_info);
		bankIcon = (ImageView) findViewById(R.id.purchase_confirm_bank_icon);
		bankArrowIcon = (ImageView) findViewById(R.id.purchase_confirm_arrow_bank);

		bindCardID = fundInfo.getBindCardID();
		// Requires a user in the session, as getUserInfo() is used here without a null check.
		bindCardInfo = UserSession.getInstance().getUserInfo().getUserAccount().getBindCardInfoByID(bindCardID);
		// 填充银行卡信息
		if (bindCardInfo == null) {
			bankInfoText.setText("添加银行卡");
		} else {
			String bankCardNo = bindCardInfo.getCardNoMask();
			// The mask needs at least four characters; for example "6222********1234" gives the
			// tail 1234, shown after the bank name as (1234).
			String tail = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()); // 银行卡后四位
			bankInfoText.setText(bindCardInfo.getBankName() + "(" + tail + ")");
			BankIconHelper.getInstance();
			bankIcon.setImageResource(BankIconHelper.getBankIcon(bindCardInfo.getBankName()));

		}


		amountInput = (ClearEditText) findViewById(R.id.fund_min);

		nextButton = (Button) findViewById(R.id.fund_btn_next);
		nextButton.setOnClickListener(new ConfirmPurchaseClickListener(this));

		if (fundInfo != null) {
			int channelID = fundInfo.getChannelID();

			final Channel channelInfo;
			if (UserSession.getInstance().getUserInfo() == null) {
				channelInfo = null;
			} else {
				channelInfo = UserSession.getInstance().getUserInfo().getUserAccount().getChannelNameByID(channelID);
			}


			// Choosing another card is offered only when the channel's flag is non-zero; otherwise
			// the arrow stays as the layout sets it and the row has no click handler.
			if (channelInfo != null && channelInfo.getCanSelectBankCard() != 0) {
				bankArrowIcon.setVisibility(View.VISIBLE);
				RelativeLayout bankInfoLayout = (RelativeLayout) findViewById(R.id.purchase_bank_select_layout);
				bankInfoLayout.setOnClickListener(new BankSelectClickListener(this));
			}

		}


		if (fundInfo != null) {
			Logger.getInstance().debug(TAG, "getLimitAmmout()--> code = " + fundInfo.getFundCode());
			// The limit request is asynchronous; its result arrives through limitCallback.
			PurchaseService.getInstance().getLimitAmount(fundInfo.getFundCode(), String.valueOf(fundInfo.getChannelID()), limitCallback);
		}

		// 填充交易日期
		purchaseDescText = (TextView) findViewById(R.id.purchase_des);

		if (fundInfo != null) {
			SpannableString spanString  = new SpannableString(fundInfo.getDescriptionForEstimatedDate());
			// Characters 2 to 7 and 16 to 21 are coloured, so the description must be at least 22
			// characters long or setSpan throws.
			spanString .setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c18")), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString .setSpan(new ForegroundColorSpan(Color.parseColor("#ff9c18")), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			purchaseDescText.setText(spanString);
		}

		TextView fundCompany = (TextView) findViewById(R.id.company_info);

		int globalChannelId = fundInfo.getChannelID();
		// Channel 101 shows the company logo; 102 and 103 show the provider name and hide the
		// logo; any other channel keeps the layout's default visibility.
		if (globalChannelId == 101) {
			findViewById(R.id.company_logo).setVisibility(View.VISIBLE);
		} else if (globalChannelId == 102 || globalChannelId == 103) {
			fundCompany.setVisibility(View.VISIBLE);
			final UserInfo userInfo = UserSession.getInstance().getUserInfo();
			final Channel channelInfo;
			if (userInfo != null) {
				channelInfo = userInfo.getUserAccount().getChannelNameByID(globalChannelId);
			} else {
				channelInfo = null;
			}
			if (channelInfo != null) {
				fundCompany.setText(getResources().getString(R.string.fund_provider, channelInfo.getChannelName()));
			}
			fundCompany.setVisibility(View.VISIBLE);
			findViewById(R.id.company_logo).setVisibility(View.GONE);
		}
		EventTracker.track("802400110002");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 更新所选银行卡信息
		if (requestCode == 20480 && resultCode == RESULT_OK) {
			if (data != null) {
				// A result whose extra is missing sets bindCardInfo to null, leaving the row text
				// as it was.
				bindCardInfo = (BindCardInfo) data.getSerializableExtra("bind_card_info");
			} else {
				// With no data, the card is looked up by the id that Fund123BindCardActivity
				// stored in IdentityInfo; the id is reset to -1 in every case so a later result
				// cannot reuse it.
				if (IdentityInfo.bindCardId != -1) {
					bindCardInfo = UserSession.getInstance().getUserInfo().getUserAccount()
							.getBindCardInfoByID(IdentityInfo.bindCardId);
				}
				IdentityInfo.bindCardId = -1;
			}
			if (bindCardInfo != null) {
				String bankCardNo = bindCardInfo.getCardNoMask();
				String tail = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()); // 银行卡后四位
				bankInfoText.setText(bindCardInfo.getBankName() + "(" + tail + ")");
				BankIconHelper.getInstance();
				bankIcon.setImageResource(BankIconHelper.getBankIcon(bindCardInfo.getBankName()));
			}
		} else if (requestCode == 20481 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
