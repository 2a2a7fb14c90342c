/*
 * Compound view that inflates a pull-to-refresh list whose headers are a yield-curve panel and a
 * no-data view, then attaches the income adapter and refresh listener. Its inner views are public
 * fields. IncomeDetailsActivity uses them to route touches to the curve, start refreshing and free
 * the curve's bitmaps.
 */
package wind.deposit.bussiness.assets.assets.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import app.assets.income.adapter.IncomeListAdapter;
import app.income.IncomeRefreshListener;
import app.assets.income.request.IncomeRequester;
import app.common.util.AppHelper;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphInfo;
import wind.deposit.bussiness.assets.view.NoDataView;
import wind.deposit.bussiness.assets.view.YieldCurveView;
import wind.deposit.common.view.PullRefreshListView;

public class TotalIncomeListView extends LinearLayout implements AdapterView.OnItemClickListener {

	public static final int defaultIndex = 0;
	public int graphType = 1;
	public List<IncomeGraphInfo> graphInfos;
	/**
	 * IncomeRequester is built with a Handler created on the thread that constructs this view.
	 */
	public IncomeRequester uiHandler = new IncomeRequester(new Handler());
	public IncomeListAdapter adapter;

	public ViewGroup headerView;
	public PullRefreshListView refreshListView;
	public ListView listView;
	public YieldCurveView yieldCurveView;
	public NoDataView emptyView;

	public TotalIncomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.assets_income_details, this);
		// Inflated without a parent because it becomes a list header below instead of a child of
		// this layout.
		headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.assets_income_details_header, null);

		yieldCurveView = (YieldCurveView) headerView.findViewById(R.id.yieldview);
		refreshListView = (PullRefreshListView) findViewById(R.id.pullListView);
		// The ListView inside the pull-to-refresh wrapper; the headers, adapter and item click
		// listener are set on it.
		listView = refreshListView.getRefreshableView();

		// BOTH allows pulling down to refresh and pulling up to load more, matching the labels
		// below.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.mHeaderLayout.setPullLabel("下拉刷新...");
		refreshListView.mHeaderLayout.setReleaseLabel("释放刷新...");
		refreshListView.mFooterLayout.setPullLabel("上拉加载更多...");
		refreshListView.mFooterLayout.setReleaseLabel("释放刷新...");
		listView.setSelector(new ColorDrawable(0));
		listView.setFadingEdgeLength(0);
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		emptyView = new NoDataView(getContext());
		emptyView.setEmptyText(getResources().getString(R.string.income_details_no_assets));
		emptyView.bottomLine.setVisibility(View.GONE);
		// Both headers are non-selectable and are added before setAdapter, which older ListView
		// versions require. Because of them, adapter item 0 appears at list position 2 in
		// onItemClick.
		listView.addHeaderView(headerView, null, false);
		listView.addHeaderView(emptyView, null, false);

		listView.setOnItemClickListener(this);
		yieldCurveView.setType(2);
		refreshListView.setOnRefreshListener(new IncomeRefreshListener(this));
		adapter = new IncomeListAdapter(getContext());
		listView.setAdapter(adapter);

		AppHelper.trackUserAction("922400030008");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
