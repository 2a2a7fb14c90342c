package app.base.service.product.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.base.service.product.listener.FundListViewListener;
import app.module.business.product.data.FundRepository;
import app.module.business.product.data.FundStatusCache;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.product.model.ProductFund;
import wind.deposit.windtrade.tradeplatform.bo.model.ContentInfo;

/**
 * Hands one ranking page (CMD_GET_FUND_RANK) to the list with the request it answers; the rows'
 * purchase statuses go to the status cache. A failure goes to the list with arg1 0.
 */
public class FundListRequestCallback implements TradeResultListener<ContentInfo> {
    public final FundRepository repo;
    public final FundListViewListener listener;
    public final int pageIndex;
    public final String category;
    public final String sortKey;
    public final boolean asc;
    public final String status;
    public final String[] discount;

    public FundListRequestCallback(FundRepository repo, FundListViewListener listener, int pageIndex, String category,
            String sortKey, boolean asc, String status, String[] discount) {
        this.repo = repo;
        this.listener = listener;
        this.pageIndex = pageIndex;
        this.category = category;
        this.sortKey = sortKey;
        this.asc = asc;
        this.status = status;
        this.discount = discount;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, ContentInfo body) {
        if (!"E0000".equals(mode) || body == null) {
            listener.sendLoadFailed(msg, 0);
            return;
        }
        JSONArray rows = JSON.parseArray(body.Content);
        FundStatusCache.getInstance().update(rows);
        List<ProductFund> funds = rows == null ? new ArrayList<ProductFund>() : rows.toJavaList(ProductFund.class);
        listener.onFundsLoaded(funds, pageIndex, category, sortKey, asc ? "2" : "1", status, discount);
    }
}
