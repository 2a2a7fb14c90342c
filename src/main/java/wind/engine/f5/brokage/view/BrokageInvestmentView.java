/*
 * Fills the fund investment page. bind looks up the asset allocation chart and the holdings list,
 * then starts both loads through a BrokageManager; listeners that receive this view deliver the
 * results. The manager is either the caller's or one created for the fund code. Views are found in
 * bind, not in the constructor, so the view fields stay null until the first bind.
 */
package wind.engine.f5.brokage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import wind.deposit.R;
import wind.engine.common.view.NoScrollListView;
import wind.engine.common.view.chart.AssetConfigurationView;
import wind.engine.f5.brokage.adapter.HoldingListAdapter;
import wind.engine.f5.brokage.manage.BrokageManager;
import wind.engine.f5.fund.model.FundInfo;

/**
 * 基金投资资料界面
 * 
 */
public class BrokageInvestmentView extends LinearLayout{
	private TextView holdingTimeView;//持仓时间区域
	AssetConfigurationView assetAllocationView;//资产配置区域
	
	 HoldingListAdapter holdingAdapter;//基金持仓区域
	private TextView investTimeView;
	private NoScrollListView holdingListView;
	private BrokageManager manager;
	    private String windCode = "";

	public BrokageInvestmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.brokage_info_investment_view, this);
	}

	
	/**
	 * 载入页面数据
	 * 
	 * @param fundInfo
	 * @param manager
	 */
	public final void bind(FundInfo fundInfo, BrokageManager manager) {
		// fundInfo must be non-null. Its code becomes this view's windCode and seeds a new manager
		// when none is given.
		windCode = fundInfo.windCode;
		this.manager = manager;
		if (manager == null) {
			this.manager = new BrokageManager(windCode);
		}
		long currentTimeMillis = System.currentTimeMillis();
		String date = ("yyyyMMdd" == null) ? null : new SimpleDateFormat("yyyyMMdd").format(new Date(currentTimeMillis));
		assetAllocationView = ((AssetConfigurationView) findViewById(R.id.brokage_assetAllocation));
		// Clears any chart drawn by an earlier bind before the new allocation load starts.
		assetAllocationView.setData(null);
		String code = windCode;

		AssetAllocationListener assetAllocationListener = new AssetAllocationListener(this);
		this.manager.loadAssetAllocation(date, "",
				assetAllocationListener);

		holdingListView = ((NoScrollListView) findViewById(R.id.brokage_listView_chongCang));
		holdingListView.setFooterState(2);
		// A fresh adapter on each bind drops the rows from any earlier bind.
		holdingAdapter = new HoldingListAdapter(getContext());
		holdingListView.setAdapter(holdingAdapter);

		HoldingListListener holdingListListener = new HoldingListListener(this);
		this.manager.loadHoldings("", holdingListListener);
		
		// Uses a dashed pattern, unlike the compact request date above, and reads the clock again,
		// so the label appears as "(yyyy-MM-dd)".
		String displayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		investTimeView = ((TextView) findViewById(R.id.brokage_info_invest_time));
		// Both labels get their text but stay hidden.
		investTimeView.setVisibility(View.GONE);
		holdingTimeView = ((TextView) findViewById(R.id.brokage_info_chongcang_time));
		holdingTimeView.setVisibility(View.GONE);
		String label = "(" + displayDate + ")";
		investTimeView.setText(label);
		holdingTimeView.setText(label);
	}

}
