package search.lib.module.core.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.module.business.product.data.FundStatusCache;
import app.trade.request2.TradeResultListener;
import data.search.result.SearchResult;
import search.lib.module.core.engine.type.SearchType;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.ContentInfo;

/**
 * The search boxes' shared engine. A search or suggest asks the trade service for the fund list
 * (CMD_GET_AVAILABLE_FUNDS), keeps the funds whose code or name contains the keyword (and whose code
 * ends in one of the comma-separated suffixes, when given), and answers one page of "CODE NAME" rows.
 */
public class SearchEngine {
    public interface ResultCallback {
        void onResult(Object data);
    }

    public static SearchEngine instance;

    public ResultCallback searchCallback;
    public ResultCallback suggestCallback;
    public boolean isSuggest;
    public int searchMode;

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public void search(String keyword, int pageNo, int pageSize) {
        query(keyword, pageNo, pageSize, null, searchCallback);
    }

    public void suggest(String keyword, int pageNo, int pageSize, String suffix, SearchType type) {
        query(keyword, pageNo, pageSize, suffix, suggestCallback);
    }

    private void query(final String keyword, final int pageNo, final int pageSize, final String suffix,
                       final ResultCallback callback) {
        TradeService.init().getAvailableFunds(new TradeResultListener<ContentInfo>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, ContentInfo body) {
                SearchResult result = new SearchResult();
                if (!"E0000".equals(mode) || body == null) {
                    result.code = -1;
                } else {
                    JSONArray funds = JSON.parseArray(body.Content);
                    // The same list says which funds can be bought now.
                    FundStatusCache.getInstance().update(funds);
                    result.records.add(rows(funds, keyword, suffix, pageNo, pageSize));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    static String[] rows(JSONArray funds, String keyword, String suffix, int pageNo, int pageSize) {
        List<String> matches = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        List<String> suffixes = TextUtils.isEmpty(suffix) ? null : Arrays.asList(suffix.toUpperCase(Locale.ROOT).split(","));
        if (funds != null && !key.isEmpty()) {
            for (int i = 0; i < funds.size(); i++) {
                JSONObject fund = funds.getJSONObject(i);
                String code = fund.getString("windCode");
                String name = fund.getString("fundName");
                if (code == null) continue;
                String type = code.contains(".") ? code.substring(code.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT) : "";
                if (suffixes != null && !suffixes.contains(type)) continue;
                if (code.toUpperCase(Locale.ROOT).contains(key) || (name != null && name.toUpperCase(Locale.ROOT).contains(key))) {
                    matches.add(code + " " + name);
                }
            }
        }
        int from = Math.max(0, pageNo) * pageSize;
        if (pageSize <= 0 || from >= matches.size()) return new String[0];
        return matches.subList(from, Math.min(matches.size(), from + pageSize)).toArray(new String[0]);
    }
}
