/*
 * Turns a data-platform response into a map from wind code to CategoryModel and hands it to the
 * listener. Only a body with status 200 and a non-null response is parsed. Any other body gives
 * the shared empty map, and a value that JsonUtil.parseObject returns null for gives an empty
 * HashMap. Each top-level key becomes a map key. Its value is parsed again as an object whose
 * fields fill the model.
 */
package com.selmetix.category.fast.repository;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.category.fast.model.CategoryModel;
import com.selmetix.sky.business.dataplatform.DataPlatformRepository;
import com.selmetix.sky.protocol.processor.IRequestCall;

import app.core.category.callback.result.CategoryResultListener;
import app.core.category.data.repository.CategoryRepository;
import app.core.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CategoryResponseCallback implements IRequestCall<DataPlatformRepository.ResponseModel> {

    private final CategoryRepository repository;
    private final CategoryResultListener listener;

    public CategoryResponseCallback(CategoryRepository categoryRepository, CategoryResultListener listener) {
        this.repository = categoryRepository;
        this.listener = listener;
    }

    @Override
    public void call2(DataPlatformRepository.ResponseModel body, int reqId) {
        // Starting with the empty map means a failed or non-200 response still reaches the
        // listener instead of being dropped.
        Map<String, CategoryModel> data = Collections.emptyMap();
        if (body != null && body.getStatus() == 200 && body.getResponse() != null) {
            String dataStr = body.getResponse().getValue();
            Map<String, CategoryModel> parsed = new HashMap<>();
            JSONObject json = JsonUtil.parseObject(dataStr);
            if (json != null) {
                // Each entry maps a wind code to its category attributes
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    String windCode = entry.getKey();
                    // Each value is turned back into text and reparsed. Entries for which
                    // JsonUtil.parseObject returns null are skipped, and the loop goes on.
                    JSONObject item = JsonUtil.parseObject(entry.getValue().toString());
                    if (item != null) {
                        CategoryModel model = new CategoryModel();
                        model.windCode = windCode;
                        model.typeL1 = item.getString("typeL1");
                        model.typeL2 = item.getString("typeL2");
                        model.area = item.getString("area");
                        model.exchange = item.getString("exchange");
                        model.listingStatus = item.getString("listingStatus");
                        model.tradingTime = item.getString("tradingTime");
                        model.productType = item.getString("productType");
                        model.tradingTimeInfo = item.getString("tradingTimeInfo");
                        // bondInwardType is read from the key bondInwardTypeV1, while the other
                        // string fields use keys that match their field names. Under fastjson's
                        // getString an absent key leaves the field null.
                        model.bondInwardType = item.getString("bondInwardTypeV1");
                        model.bondWindL1type = item.getString("bondWindL1type");
                        // fastjson's getIntValue gives 0 for a missing or null catalogLast, so a
                        // stored 0 cannot be told apart from an absent value.
                        model.catalogLast = item.getIntValue("catalogLast");
                        model.cnShortname = item.getString("cnShortname");
                        model.enShortname = item.getString("enShortname");
                        model.cnName = item.getString("cnName");
                        model.enName = item.getString("enName");
                        model.mpm = item.getString("mpm");
                        model.fundInfoType = item.getString("fundInfoType");
                        model.fundInfoInvestTypeL1 = item.getString("fundInfoInvestTypeL1");
                        model.fundInfoInvestTypeL2 = item.getString("fundInfoInvestTypeL2");
                        model.fundInfoInvestTypeL3 = item.getString("fundInfoInvestTypeL3");
                        model.fundPaSecurityType = item.getString("fundPaSecurityType");
                        model.bondCatalog = item.getString("bondCatalog");
                        model.tradeCurrency = item.getString("tradeCurrency");
                        // JSON object keys are unique, so each wind code is put once.
                        parsed.put(windCode, model);
                    }
                }
            }
            data = parsed;
        }
        // Without a listener the parsed result is discarded.
        if (listener != null) {
            listener.onResult(data);
        }
    }
}
