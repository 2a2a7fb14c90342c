package app.core.business.assets.page.data;

import android.os.Handler;

import com.selmetix.sky.api.BaseHandle;

import java.util.Calendar;

import app.assets.callback.ResultCallback;
import app.core.business.assets.util.DateUtil;
import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.assets.bo.WindAssetsbo;
import wind.deposit.bussiness.assets.bo.model.ApplyRecordsResult;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeStub;
import wind.deposit.bussiness.assets.bo.model.UserAssetsInfo;

/**
 * Loads holdings, trade records and today's income over {@link WindAssetsbo} and hands each answer
 * to a {@link ResultCallback} on the handler's thread: onSuccess for "E0000", else onError. The
 * status passed back is the one the caller gave (page number or request id).
 */
public class TradeRecordLoader {
    /** Last holdings answer of any loader, shown while a new request is on its way. */
    private static UserAssetsInfo cachedAssets;

    public final Handler handler;
    public final WindAssetsbo service;
    private UserAssetsInfo assets;

    public TradeRecordLoader(Handler handler) {
        this.handler = handler;
        this.service = new WindAssetsbo(new BaseHandle());
    }

    /** Holdings this loader received, or null before its first answer. */
    public UserAssetsInfo getAssets() {
        return assets;
    }

    /** Holdings of the last answer any loader received; an empty one before that. */
    public UserAssetsInfo getCachedAssets() {
        UserAssetsInfo info = cachedAssets;
        return info != null ? info : new UserAssetsInfo();
    }

    /** Holdings; with cache set the answer is kept for {@link #getCachedAssets()}. */
    public void requestAssets(final ResultCallback callback, final int requestId, final boolean cache) {
        service.getAssetsInfo(new TradeResultListener<UserAssetsInfo>() {
            @Override
            public void onResult(String code, String msg, int nextStep, UserAssetsInfo body) {
                if ("E0000".equals(code) && body != null) {
                    assets = body;
                    if (cache) {
                        cachedAssets = body;
                    }
                }
                deliver(callback, code, msg, body, requestId);
            }
        });
    }

    /** All trade records between two dates (yyyyMMdd), one page; onSuccess gets the record list. */
    public void requestRecords(final ResultCallback callback, String startTime, String endTime, int pageIndex,
                               int pageSize, final int status) {
        service.getApplyRecords(startTime, endTime, pageIndex, pageSize, recordsListener(callback, status));
    }

    /**
     * Trade records of one product over its whole history, one page. The bo's request has no
     * apply type or status field, so those two only take part when the server adds them.
     */
    public void requestRecords(final ResultCallback callback, String applyType, String applyStatus, String windCode,
                               int pageIndex, int pageSize, final int status) {
        Calendar calendar = Calendar.getInstance();
        String endTime = DateUtil.format(calendar);
        calendar.clear();
        String startTime = DateUtil.format(calendar);
        service.getApplyRecordsByCode(windCode, startTime, endTime, pageIndex, pageSize,
                recordsListener(callback, status));
    }

    /** One page of today's income; onSuccess gets the {@link TodayIncomeStub}. */
    public void requestIncome(final ResultCallback callback, final int pageIndex, int pageSize) {
        service.getTodayIncomeList(pageIndex, pageSize, new TradeResultListener<TodayIncomeStub>() {
            @Override
            public void onResult(String code, String msg, int nextStep, TodayIncomeStub body) {
                deliver(callback, code, msg, body, pageIndex);
            }
        });
    }

    private TradeResultListener<ApplyRecordsResult> recordsListener(final ResultCallback callback, final int status) {
        return new TradeResultListener<ApplyRecordsResult>() {
            @Override
            public void onResult(String code, String msg, int nextStep, ApplyRecordsResult body) {
                deliver(callback, code, msg, body == null ? null : body.items, status);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void deliver(final ResultCallback callback, final String code, final String msg, final Object data,
                         final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("E0000".equals(code)) {
                    callback.onSuccess(data, status, null);
                } else {
                    callback.onError(code, msg, status, null);
                }
            }
        });
    }
}
