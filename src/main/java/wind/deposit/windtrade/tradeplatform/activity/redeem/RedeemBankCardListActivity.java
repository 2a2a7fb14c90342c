/*
 * Lists the redeemable bank cards carried in the launching intent and lets the user pick one,
 * either to return it to the caller or to go on to the redeem amount screen. initData reads the
 * intent extras into the shared fields cardInfo and nextConfirm, and fills the adapter with the
 * card list after removing duplicates. It runs from both onCreate and onNewIntent, so a reused
 * instance shows the newest intent's cards. onItemClick then reads nextConfirm and cardInfo to
 * choose what happens next. When the redeem screen it opened comes back with an OK result, the
 * list closes too.
 */
package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import util.Logger;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.windtrade.tradeplatform.adapter.RedeemBankCardAdapter;
import wind.deposit.windtrade.tradeplatform.bo.model.FundChannelCardInfo;
import wind.deposit.windtrade.tradeplatform.bo.model.RedeemBankCard;

/**
 * 银行卡包列表界面
 */
public class RedeemBankCardListActivity extends BaseFundActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_bankcard_list_screen);
        navigationBar.setTitle("银行卡包");
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        adapter = new RedeemBankCardAdapter(this);
        listView.setAdapter(adapter);
        initData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this call, an instance brought back by an intent with a new card list would keep
        // showing the old cards.
        initData(intent);
    }
    
    private void initData(Intent intent){
        nextConfirm = intent.getBooleanExtra("next_confirm", false);
        cardInfo = (FundChannelCardInfo)intent.getSerializableExtra("bind_card_info");
        // With no card info, the adapter is left as it was, so a first launch shows an empty list.
        if(cardInfo == null){
            Logger.getInstance().log("RedeemBankCardListActivity --> initData --> mCardInfo == null");
        }else{
            // 按绑卡ID去重
            List<Integer> cardIds = new ArrayList<Integer>();
            List<RedeemBankCard> cards = new ArrayList<RedeemBankCard>();
            for(RedeemBankCard c : cardInfo.getRedeemBankCardList()){
                if(!cardIds.contains(c.getBindCardID())){
                    cardIds.add(c.getBindCardID());
                    cards.add(c);
                }
            }
            
            adapter.setData(cards);
            adapter.notifyDataSetChanged();
        }
    }

    private ListView listView;
    private RedeemBankCardAdapter adapter;
    private boolean nextConfirm;
    private FundChannelCardInfo cardInfo;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // nextConfirm comes from the "next_confirm" extra, which is false when absent, so by
        // default the tap returns a result.
        if(nextConfirm){
            String code = cardInfo.getWindCode();
            RedeemBankCard bankCard = adapter.getCard(position);
            
            Intent intent = new Intent(this, RedeemConfirmActivity.class);
            intent.putExtra("fund_code", code);
            intent.putExtra("bind_card", bankCard);
            // The whole card info goes along, so the confirm screen can offer to switch cards.
            intent.putExtra("bind_card_list", cardInfo);
            // If a RedeemConfirmActivity is already in the task, the activities above it are
            // cleared rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 20002 is matched in onActivityResult below.
            startActivityForResult(intent, 20002);
        }else{
            Intent data = new Intent();
            // Puts the tapped card under the same key that RedeemConfirmActivity reads back when a
            // card is reselected.
            data.putExtra("selected_card_info", adapter.getCard(position));

            setResult(RESULT_OK, data);
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this list once the confirm flow reports success, so the user does not land back
        // on the card picker.
        if(requestCode == 20002 && resultCode == RESULT_OK){
            finish();
        }else if(resultCode == 65535){
            finish();
        }
    }
}
