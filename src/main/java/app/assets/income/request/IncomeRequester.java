/*
 * Holds the Handler that the income result callbacks post to, and a WindAssetsbo service built
 * over a new BaseHandle.
 */
package app.assets.income.request;

import android.os.Handler;

import com.selmetix.sky.api.BaseHandle;

import wind.deposit.bussiness.assets.bo.WindAssetsbo;

public class IncomeRequester {
    public WindAssetsbo service;
    public Handler handler;

    public IncomeRequester(Handler handler) {
        this.handler = handler;
        this.service = new WindAssetsbo(new BaseHandle());
    }
}
