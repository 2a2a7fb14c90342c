/*
 * Shows the user's bound cards for one channel and returns the chosen one to the caller as the
 * bind_card_info extra. onCreate reads the channel id from the intent, takes the user's account
 * from UserSession, adds an add-card footer and a remind note only when the channel allows them,
 * and fills the adapter with that channel's cards of status 0x0002. Tapping the footer starts the
 * add-card flow with request 20480, and its result is passed back to the caller either as a
 * rebuilt BindCardInfo or with no data at all.
 */
package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeConfig;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.adapter.BankCardAdapter;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class PurchaseBankCardListActivity extends TradeActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View noteView;
	private TextView noteText;
	private ListView listView;
	private ImageView addBankCardIcon;


	private BankCardAdapter bankCardAdapter;
	/**
	 * Set from the channel_id extra; -1 means the extra was missing.
	 */
	private int channelId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_bankcard_list_screen);
		titleBar.setTitle("银行卡包");
		channelId = getIntent().getIntExtra("channel_id", -1);
		if (channelId == -1) {
			// Without a channel the screen sets RESULT_OK but stays open and leaves the views and
			// adapter unset.
			setResult(RESULT_OK);
		} else {
			noteView = findViewById(R.id.view_note);
			noteText = (TextView) findViewById(R.id.textView_note);
			listView = (ListView) findViewById(R.id.listView);
			listView.setOnItemClickListener(this);
			View addBankCard = LayoutInflater.from(this).inflate(R.layout.my_bankcard_add_item, null);

			// 首先判断这个渠道是否可以添加银行卡
			final Channel channel;
			if (UserSession.getInstance().getUserInfo() == null) {
				channel = null;
			} else {
				channel = UserSession.getInstance().getUserInfo().getUserAccount().getChannelNameByID(channelId);
			}
			if (channel != null && channel.getCanAddBankCard() != 0) {
				addBankCardIcon = (ImageView) addBankCard.findViewById(R.id.imageView_addBankCard);
				addBankCardIcon.setOnClickListener(this);
				// Added as a non-selectable footer, so tapping it goes only through onClick and
				// never reaches onItemClick.
				listView.addFooterView(addBankCard, null, false);
			}

			// 获取分行提示信息
			final UserInfo userInfo = UserSession.getInstance().getUserInfo();
			final UserAccountInfo accountInfo = userInfo == null ? null : userInfo.getUserAccount();
			if (userInfo != null && accountInfo != null) {
				final Channel channelInfo = accountInfo.getChannelNameByID(channelId);
				if (channelInfo == null) {
					noteView.setVisibility(View.GONE);
				} else {
					// The note shows only when the header flag is non-zero and both the text and
					// the link are non-empty; otherwise it is hidden.
					if (channelInfo.getShowBankRemindHeader() == 0 || TextUtils.isEmpty(channelInfo.getBankRemindText())
							|| TextUtils.isEmpty(channelInfo.getBankRemindUrl())) {
						noteView.setVisibility(View.GONE);
					} else {
						noteView.setVisibility(View.VISIBLE);
						noteText.setText(channelInfo.getBankRemindText());
						noteText.setOnClickListener(new BankRemindClickListener(this, channelInfo));
					}
				}
			} else {
				noteView.setVisibility(View.GONE);
			}

			bankCardAdapter = new BankCardAdapter(this);

			listView.setAdapter(bankCardAdapter);


			// 取出需要显示的银行卡列表
			final UserAccountInfo userAccount = (UserSession.getInstance().getUserInfo() == null) ? null : UserSession.getInstance().getUserInfo().getUserAccount();
			if (userAccount != null) {
				final List<BindCardInfo> bankCardList = new ArrayList<BindCardInfo>();
				final BindCardInfo[] bindCardInfoArray = userAccount.getBindCardList();


				// When the account has no cards the adapter keeps its initial contents and is not
				// refreshed.
				if (bindCardInfoArray != null && bindCardInfoArray.length != 0) {
					for (final BindCardInfo bindCardInfo : bindCardInfoArray) {
						if (bindCardInfo != null && bindCardInfo.getChannelID() == channelId) {
							// Only cards of this channel with status 0x0002 are listed; null
							// entries are skipped.
							if (bindCardInfo.getCardStatus() == 0x0002) {
								bankCardList.add(bindCardInfo);
							}
						}
					}

					bankCardAdapter.setCards(bankCardList);
					bankCardAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// No header views are added, so the list position is also the adapter index.
		data.putExtra("bind_card_info", bankCardAdapter.getCard(position));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		TradeConfig.getInstance();
		TradeConfig.startAddBankCard(this, 20480, channelId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20480) {
			if (resultCode == RESULT_OK && data == null) {
				// The bind screens return no data; the caller then looks the new card up by
				// IdentityInfo.bindCardId.
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == RESULT_OK) {
				BindCardInfo bindCardInfo = new BindCardInfo();
				bindCardInfo.setBindCardID(data.getIntExtra("bindcard_id", -1));
				bindCardInfo.setBankName(data.getStringExtra("bank_name"));
				bindCardInfo.setCardNoMask(data.getStringExtra("bank_number"));
				Intent returnIntent = new Intent();
				returnIntent.putExtra("bind_card_info", bindCardInfo);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		}
	}
}
