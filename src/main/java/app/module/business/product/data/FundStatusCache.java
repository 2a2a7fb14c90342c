package app.module.business.product.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether each fund can be bought now, as the last available-funds list (CMD_GET_AVAILABLE_FUNDS)
 * said: 1 can be bought, 0 cannot; a fund the list has not named reads 0.
 */
public class FundStatusCache {
    private static final FundStatusCache INSTANCE = new FundStatusCache();

    private final Map<String, Integer> purchaseStatus = new ConcurrentHashMap<>();

    public static FundStatusCache getInstance() {
        return INSTANCE;
    }

    public int getPurchaseStatus(String windCode) {
        Integer status = windCode == null ? null : purchaseStatus.get(windCode);
        return status == null ? 0 : status;
    }

    /** Takes the statuses from the list's rows ({windCode, canPurchase}). */
    public void update(JSONArray funds) {
        if (funds == null) return;
        for (int i = 0; i < funds.size(); i++) {
            JSONObject fund = funds.getJSONObject(i);
            String code = fund.getString("windCode");
            if (code != null) {
                purchaseStatus.put(code, fund.getBooleanValue("canPurchase") ? 1 : 0);
            }
        }
    }
}
