package core.base.module.ui.account.listener;

import android.text.TextUtils;
import android.view.View;

import android.widget.Toast;

import app.trade.AccountManager;
import app.util.AppUtils2;
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoDetailActivity;
import wind.deposit.bussiness.interconnect.model.AccountDetail;

/**
 * Confirm button: checks the e-mail, takes the form into the edited detail and saves it on the
 * server; the screen closes once the server has kept it.
 */
public class SureClickListener implements View.OnClickListener {
    public final AccountInfoDetailActivity activity;

    public SureClickListener(AccountInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailInput.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !activity.isValidEmail(email)) {
            AppUtils2.showToast("邮箱格式不正确", Toast.LENGTH_SHORT);
            return;
        }
        AccountInfoDetailActivity.ensureDetailModels(activity);
        activity.editedDetail.userCommonInfo.emeil = email;
        activity.editedDetail.userCommonInfo.contactAddr = activity.contactAddrInput.getText().toString().trim();
        AccountDetail info = activity.editedDetail.userInvestigativeInfo;
        info.assetAmount = activity.assetAmountInput.getText().toString().trim();
        info.debtAmount = activity.debtAmountInput.getText().toString().trim();
        info.investStudyYear = activity.investStudyYearInput.getText().toString().trim();
        info.investWorkYear = activity.investWorkYearInput.getText().toString().trim();
        info.investExperYear = activity.investExperYearInput.getText().toString().trim();
        info.investTime = activity.investTimeInput.getText().toString().trim();
        info.loseRate = activity.loseRateInput.getText().toString().trim();
        activity.showProgressMum();
        AccountManager.getService().saveAccountInfoDetail(activity.editedDetail, (code, msg, nextStep, body) -> activity.post(() -> {
            activity.hideProgressMum();
            if ("E0000".equals(code)) {
                AppUtils2.showToast("保存成功", Toast.LENGTH_SHORT);
                activity.finish();
            } else {
                AppUtils2.showToast(TextUtils.isEmpty(msg) ? "保存失败" : msg, Toast.LENGTH_SHORT);
            }
        }));
    }
}
