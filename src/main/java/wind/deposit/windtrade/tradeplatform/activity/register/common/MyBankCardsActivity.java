/*
 * Lists the user's bound bank cards from the session's account via getUnRepeatValidCardList; the
 * adapter only gets data when that list is non-empty. Tapping a card with status 0 stores its bind
 * card and channel ids and asks TradeService to unbind it, and BankCardCallback gets the outcome.
 * A RESULT_OK from any screen launched from here closes this one and passes RESULT_OK back, while
 * back passes RESULT_CANCELED.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import analytics.EventTracker;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.adapter.BankCardListAdapter;
import wind.deposit.windtrade.tradeplatform.bo.model.BindCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * 我的卡包，银行卡列表页
 */
public class MyBankCardsActivity extends BaseFundActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private ImageView addButton;

	private BankCardListAdapter adapter;

	/**
	 * Ids of the last card sent for unbinding, readable by other classes in this package.
	 */
	int bindCardId;
	int channelId;

	private ResultCallback<VerifyBankCardRequest> cardCallback = new BankCardCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bankcard_screen);
		navigationBar.setTitle("银行卡包");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		View headerView = LayoutInflater.from(this).inflate(R.layout.my_bankcard_add_item, null);
		addButton = (ImageView)headerView.findViewById(R.id.imageView_addBankCard);
		addButton.setOnClickListener(this);

		adapter = new BankCardListAdapter(this);
		listView.setAdapter(adapter);

		// get data
		UserInfo userInfo = UserSession.getInstance().getUserInfo();

		// With no user or no account in the session, the list gets no data.
		if (userInfo != null && userInfo.getUserAccount() != null) {
			List<BindCardInfo> dataList = userInfo.getUserAccount()
					.getUnRepeatValidCardList();
			if (dataList != null && dataList.size() != 0) {
				adapter.setData(dataList);
				adapter.notifyDataSetChanged();
			}
		}
		
		// 添加统计
		EventTracker.track("802400040005");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BindCardInfo info = adapter.getCardInfo(position);
		// A tap on a card with any status other than 0 does nothing.
		if (info.getCardStatus() == 0) {
			bindCardId = info.getBindCardID();
			channelId = info.getChannelID();
			showLoading();
			TradeService tradeService = TradeService.getInstance();
			tradeService.unbindCard(bindCardId, channelId, cardCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so RESULT_OK from any launched screen ends this one.
		if (resultCode == RESULT_OK) {
			this.setResult(RESULT_OK); 
			finish();
		}
	}

	@Override
	public void onBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

}
