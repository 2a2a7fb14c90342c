/*
 * Shows a grid of banks for one channel during account opening. Banks are loaded asynchronously
 * through TradeService into BankListCallback, and taps go to BankItemClickListener. The channel id
 * arrives as a string extra, and a reminder bar above the grid is filled from the matching Channel
 * in the session's account data.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import analytics.EventTracker;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.adapter.BankGridAdapter;
import wind.deposit.windtrade.tradeplatform.activity.purchase.BankRemindClickListener;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

/**
 * 选择银行
 */
public class RegisterBankActivity extends TradeActivity {
	
	static {
	    RegisterBankActivity.class.getName();
	}

    private GridView bankGrid;
    private TextView noteText;
    private View noteView;
    BankGridAdapter bankAdapter;
    private int channelId;

    private TradeService tradeService = TradeService.getInstance();

    /**
     * Built at field initialisation with this activity, before onCreate runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BankItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcards_select);

        // The key is read as "channleID", so callers must use that exact spelling. An empty value
        // leaves channelId at 0, and a non-numeric one makes Integer.parseInt throw.
        String channelIdStr = getIntent().getExtras().getString("channleID");
        if (!TextUtils.isEmpty(channelIdStr)){
            channelId = Integer.parseInt(channelIdStr);
        }
        if (channelId == -1) {
            showMessage("mChannelId: " + channelId);
            finish();
        }

        noteView = findViewById(R.id.view_note);
        noteText = (TextView)findViewById(R.id.textView_note);
        navigationBar.setTitle("选择银行");
        bankGrid = (GridView)findViewById(R.id.bank_select_list);
        bankAdapter = new BankGridAdapter(this);
        bankGrid.setAdapter(bankAdapter);
        bankGrid.setOnItemClickListener(itemClickListener);
        
        // 设置顶部提示文字
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // accountInfo is null whenever userInfo is, so the check below hides the note when either
        // is missing.
        UserAccountInfo accountInfo = userInfo != null ? userInfo.getUserAccount() : null;
        if ((userInfo != null) && (accountInfo != null)) {
        	Channel channel = accountInfo.getChannelNameByID(channelId);
        	if(channel == null){
        		noteView.setVisibility(View.GONE);
        	}else {
        		// The note shows only when the header flag is non-zero and both the reminder text
        		// and URL are non-empty. Tapping the text hands this channel to
        		// BankRemindClickListener.
        		if ((channel.getShowBankRemindHeader() == 0) || 
        				TextUtils.isEmpty(channel.getBankRemindText()) ||
        				TextUtils.isEmpty(channel.getBankRemindUrl())) {
        			noteView.setVisibility(View.GONE);
        		} else {
        			noteView.setVisibility(View.VISIBLE);
        			noteText.setText(channel.getBankRemindText());
        			noteText.setOnClickListener(new BankRemindClickListener(this, channel));
        		}
        	}
        } else {
        	noteView.setVisibility(View.GONE);
        }

        // The bank list comes back later through BankListCallback, which is given this activity.
        tradeService.queryBanks(channelId, new BankListCallback(this));
        
        // 添加统计
        EventTracker.track("922600400003");
    }

}
