/*
 * Shows a user's holdings as an expandable, pull-to-refresh list and opens fund detail, redemption
 * or product pages from it. onCreate builds the list and fills it at once from the loader's
 * current or cached assets, then puts the list into its refreshing state. loadAssets tags each
 * request with a fresh sequence number kept in requestSeq, so callbacks for older requests can be
 * told apart from the latest one. updateAssetList and the error path both pick what the header
 * ResultView shows by counting child rows across all groups.
 */
package wind.deposit.bussiness.assets.assets.activity;

import app.common.strings.ExceptionReporter;
import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.List;




import app.core.router.ProductRouter;
import app.core.router.RouterInit;
import app.core.business.assets.page.listener.AssetsChildClickListener;
import app.core.business.assets.page.listener.AssetsGroupListener;
import app.core.business.assets.page.listener.AssetsRefreshListener;
import app.core.business.assets.page.listener.AssetsSuccessRunnable;
import app.core.business.assets.page.adapter.AssetsGroupAdapter;
import app.core.business.assets.page.data.TradeDataCallback;
import app.core.business.assets.page.data.TradeRecordLoader;
import app.assets.callback.ResultCallback;
import app.core.business.assets.util.RequestIds;
import app.core.widget.list.expandable.ExpandableAdapterWrapper;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.AssetsGather;
import wind.deposit.bussiness.assets.bo.model.AssetsInfo;
import wind.deposit.bussiness.assets.bo.model.UserAssetsInfo;
import wind.deposit.bussiness.assets.view.ResultView;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.common.view.exlistview.PullToRefreshFGExListView;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;

public class AssetsListActivity extends BaseFundActivity implements TradeDataCallback {
    /**
     * Built in onCreate with a new Handler. onCreate reads it for already loaded or cached assets,
     * and loadAssets uses it for fresh ones.
     */
    public TradeRecordLoader assetsManager;

    public PullToRefreshFGExListView pullRefreshList;
    public ResultView resultView;
    public ExpandableListView expandableListView;
    public ExpandableAdapterWrapper adapter;
    public AssetsGroupAdapter groupAdapter;
    /**
     * Id of the newest assets request; error callbacks whose reqSeq differs from it are dropped.
     */
    public int requestSeq;
    /**
     * Read by onActivityResult to reopen a product. openFundDetail and openRedeem use locals of
     * the same name and leave these fields untouched.
     */
    public String windCode;
    public String fundName;

    /**
     * Static entry point so classes holding this activity can start a redemption for one holding.
     */
    public static void redeemFrom(AssetsListActivity activity, AssetsGather gather) {
        activity.openRedeem(gather);
    }

    /**
     * Shows msg as a long toast unless it is empty or the literal text "null". The comparison is
     * case-sensitive, so "NULL" is still shown.
     */
    public void toastError(String msg) {
        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
            AppUtils2.showToast(msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Total child rows over every group; for example, groups holding 2 and 3 holdings give 5. Zero
     * means nothing is listed even if group rows exist.
     */
    public final int getChildCount() {
        int count = 0;
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            count += groupAdapter.getChildrenCount(i);
        }
        return count;
    }

    public final void loadAssets() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(String code, final String message, final int reqSeq, final Object param) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // ignore answers to requests that have been superseded
                        if (requestSeq != reqSeq) {
                            return;
                        }
                        // With no rows on screen, the header switches to the error state sized to
                        // the list height. With rows already shown, the old data stays and only a
                        // toast reports the message.
                        if (getChildCount() == 0) {
                            resultView.showState(ResultView.ResultState.ERROR, expandableListView.getHeight());
                        } else {
                            toastError(message);
                        }
                        // Called in both branches, so the pull indicator stops after this failure
                        // either way.
                        pullRefreshList.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(Object item, final int reqSeq, Object param) {
                final UserAssetsInfo info = (UserAssetsInfo) item;
                // The success result keeps its reqSeq and is handed, with this activity, to
                // AssetsSuccessRunnable through post, like the error path.
                post(new AssetsSuccessRunnable(AssetsListActivity.this, reqSeq, info));
            }
        };
        // The id is stored before the request goes out, so any reply is compared against this
        // request and not an earlier one.
        requestSeq = RequestIds.next();
        assetsManager.requestAssets(callback, requestSeq, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For each of the three request codes, a RESULT_OK return reopens the product from the
        // windCode and fundName fields. Other codes or results are ignored.
        if (requestCode == 20480 && resultCode == RESULT_OK) {
            ProductRouter.instance().open(this, windCode, fundName);
        } else if (requestCode == 20481 && resultCode == RESULT_OK) {
            ProductRouter.instance().open(this, windCode, fundName);
        } else if (requestCode == 20483 && resultCode == RESULT_OK) {
            ProductRouter.instance().open(this, windCode, fundName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_list_new_screen);

        navigationBar.setTitle(getString(R.string.assets_list));

        assetsManager = new TradeRecordLoader(new Handler());
        RouterInit.init();

        pullRefreshList = (PullToRefreshFGExListView) findViewById(R.id.pull_refresh_expandable_list);

        expandableListView = (ExpandableListView) pullRefreshList.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        expandableListView.setDividerHeight(0);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setFooterDividersEnabled(false);
        expandableListView.setFadingEdgeLength(0);
        expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        resultView = new ResultView(this);
        resultView.setEmptyText(getString(R.string.assets_no_hold_assets));
        resultView.setIcon(R.drawable.assets_empty);
        expandableListView.addHeaderView(resultView, null, false);
        pullRefreshList.setOnRefreshListener(new AssetsRefreshListener(this));
        expandableListView.setOnChildClickListener(new AssetsChildClickListener(this));
        groupAdapter = new AssetsGroupAdapter(this);
        adapter = new ExpandableAdapterWrapper(groupAdapter);
        expandableListView.setAdapter(adapter);
        groupAdapter.listener = new AssetsGroupListener(this);
        // The list is filled before any network call: the loader's in-memory assets come first and
        // the cached copy is the fallback.
        UserAssetsInfo info = assetsManager.getAssets();
        if (info == null) {
            info = assetsManager.getCachedAssets();
        }
        // With no user assets, the list is cleared through the same path by passing null.
        if (info.getUserAssets() != null) {
            updateAssetList(true, info.getUserAssets().getAssets());
        } else {
            updateAssetList(true, null);
        }

        // Called last, after the adapter and the refresh listener are in place, so the cached rows
        // are already on screen when refreshing starts.
        pullRefreshList.setRefreshing(100L);
        AppHelper.trackUserAction("802400030001", new SkyUserAction.ParamItem[0]);
    }

    public static void loadAssetsFrom(AssetsListActivity activity) {
        activity.loadAssets();
    }

    public final void updateAssetList(boolean initializing, List<AssetsInfo> assets) {
        // The adapter's list is replaced, not merged; a null list leaves it empty.
        groupAdapter.assets.clear();
        if (assets != null) {
            groupAdapter.assets.addAll(assets);
        }
        groupAdapter.notifyDataSetChanged();

        // Only the first group is expanded, and only when at least one group exists.
        if (adapter.getGroupCount() > 0) {
            expandableListView.expandGroup(0);
        }

        if (getChildCount() == 0) {
            // On the first fill, an empty list only collapses the header, so no empty message
            // shows before the first request returns. Later calls show the empty state sized to
            // the list height.
            if (initializing) {
                resultView.collapse();
            } else {
                resultView.showState(ResultView.ResultState.EMPTY, expandableListView.getHeight());
            }
        } else {
            resultView.showState(ResultView.ResultState.DATA, expandableListView.getHeight());
        }
    }

    public final void openFundDetail(List<AssetsGather> assets, int pos) {
        // A position past the end of the list is ignored.
        if (pos >= assets.size()) return;

        // Tracking runs before the null check, so a null entry is still counted as a tap.
        AppHelper.trackUserAction("802400050001", new SkyUserAction.ParamItem[0]);
        Intent intent = new Intent(this, F5Activity.class);
        AssetsGather gather = assets.get(pos);
        if (gather == null) return;

        String windCode = gather.getProductCode();
        // Codes that already contain a dot are passed as they are. Others are combined with the
        // ".OF" suffix through ExceptionReporter.concat before going into the intent.
        if (windCode != null && !windCode.contains(".")) {
            windCode = ExceptionReporter.concat(windCode, ".OF");
        }
        intent.putExtra("key_wind_code", windCode);
        intent.putExtra("key_fund_name", gather.getProductName());

        startActivity(intent);
    }

    /**
     * gather must not be null, since its code is read first. The code is handled as in
     * openFundDetail, then TradePlatformActivity opens in "redeem" mode with the code and product
     * name.
     */
    public final void openRedeem(AssetsGather gather) {
        String windCode = gather.getProductCode();
        if (windCode != null && !windCode.contains(".")) {
            windCode = ExceptionReporter.concat(windCode, ".OF");
        }

        AppHelper.trackUserAction("802400050003", new SkyUserAction.ParamItem[0]);
        Intent intent = new Intent(this, TradePlatformActivity.class);
        intent.putExtra("key_operation", "redeem");
        intent.putExtra("key_wind_code", windCode);
        intent.putExtra("key_fund_name", gather.getProductName());

        startActivity(intent);
    }
}
