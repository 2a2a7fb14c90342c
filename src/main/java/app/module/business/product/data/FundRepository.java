package app.module.business.product.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.db.CommDao;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.sky.api.BaseHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session2.SessionManager;
import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.product.model.FundTypeConfig;
import wind.deposit.bussiness.product.model.HotSearchInfo;
import wind.deposit.bussiness.product.model.ProductFund;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.ContentInfo;

/** The fund lists the product screens keep on the device. */
public class FundRepository {
    public static final FundRepository instance = new FundRepository();

    /** Where each category's place is kept: below 10000 a shown tab, from 10000 one left to add. */
    private static final String PREFS = "pf_category";
    private static final String KEY_ORDER = "category_order";

    public final FundApi api = new FundApi();
    private final Map<String, List<ProductFund>> cachedFunds = new HashMap<String, List<ProductFund>>();

    /** The hot searches stored in t_hot_search, in their order; null when none can be read. */
    public List<HotSearchInfo> getHotSearchList() {
        return CommDao.getInstance().query(null, HotSearchInfo.class, "orderby", true);
    }

    /** The ranking's list requests over the trade channel. */
    public static class FundApi {
        private final BaseTradeBo tradeBo = new BaseTradeBo(new BaseHandle());

        /** One page (from 0) of a category's funds sorted by key; asc sorts ascending (sortType 2). */
        public void requestFunds(final String category, final String key, final int pageIndex, final int pageSize,
                final boolean asc, final String status, final String[] discount, TradeResultListener<ContentInfo> listener) {
            TradeRequestBuilder builder = new TradeRequestBuilder() {
                @Override
                public void builderParameters(Map<String, Object> params) {
                    params.put("fundCategory", category);
                    params.put("sortKey", key);
                    params.put("sortType", asc ? "2" : "1");
                    params.put("pageIndex", String.valueOf(pageIndex));
                    params.put("pageSize", String.valueOf(pageSize));
                    params.put("purchaseStatus", status);
                    if (discount != null && discount.length == 2) {
                        params.put("discountType", discount[0]);
                        params.put("discountRate", discount[1]);
                    }
                }

                @Override
                public String builderChannelCode() {
                    return "0";
                }

                @Override
                public String builderCmdCode() {
                    return "CMD_GET_FUND_RANK";
                }

                @Override
                public String builderOperateType() {
                    return "Product";
                }
            };
            tradeBo.execute(builder, new TradeCallbackAdapter<ContentInfo>(listener, ContentInfo.class),
                    new ValueHolder("CMD_GET_FUND_RANK"));
        }
    }

    public synchronized void cacheFunds(String key, List<ProductFund> funds) {
        cachedFunds.put(key, new ArrayList<ProductFund>(funds));
    }

    public synchronized List<ProductFund> getCachedFunds(String key) {
        return cachedFunds.get(key);
    }

    /** The categories the app config names, as tabs (shown) or as those left to add, in their kept order. */
    public List<FundTypeConfig> getCategories(boolean shown) {
        final JSONObject order = order();
        List<FundTypeConfig> result = new ArrayList<FundTypeConfig>();
        for (FundTypeConfig type : allCategories()) {
            Integer place = order.getInteger(type.fundCategory);
            if (place != null) type.funcCategoryOrder = place;
            boolean isShown = place == null ? type.isDefaultShow : place < 10000;
            if (isShown == shown) result.add(type);
        }
        Collections.sort(result, new Comparator<FundTypeConfig>() {
            @Override
            public int compare(FundTypeConfig a, FundTypeConfig b) {
                return Integer.compare(a.funcCategoryOrder, b.funcCategoryOrder);
            }
        });
        return result;
    }

    /** The categories whose code or name is the given one. */
    public List<FundTypeConfig> findCategories(String name) {
        List<FundTypeConfig> result = new ArrayList<FundTypeConfig>();
        for (FundTypeConfig type : allCategories()) {
            if (name != null && (name.equals(type.fundCategory) || name.equals(type.fundCategoryName))) result.add(type);
        }
        return result;
    }

    /** Keeps a category as the last tab. */
    public void addCategory(FundTypeConfig type) {
        List<FundTypeConfig> shown = getCategories(true);
        shown.remove(type);
        shown.add(type);
        saveSortOrder(buildSortOrder(shown, 0));
    }

    /** Numbers the categories in list order from base. */
    public List<FundTypeConfig> buildSortOrder(List<FundTypeConfig> types, int base) {
        for (int i = 0; i < types.size(); i++) {
            types.get(i).funcCategoryOrder = base + i;
        }
        return types;
    }

    public void saveSortOrder(List<FundTypeConfig> types) {
        JSONObject order = order();
        for (FundTypeConfig type : types) {
            order.put(type.fundCategory, type.funcCategoryOrder);
        }
        prefs().edit().putString(KEY_ORDER, order.toJSONString()).commit();
    }

    private List<FundTypeConfig> allCategories() {
        List<FundTypeConfig> types = SessionManager.getInstance().getConfig() == null ? null
                : SessionManager.getInstance().getConfig().fundTypeConfigs;
        return types == null ? new ArrayList<FundTypeConfig>() : types;
    }

    private JSONObject order() {
        JSONObject order = JSON.parseObject(prefs().getString(KEY_ORDER, "{}"));
        return order == null ? new JSONObject() : order;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getBaseContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
