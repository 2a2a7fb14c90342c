/*
 * Writes one RespAccountDetail into the views of an AccountInfoDetailActivity, as a Runnable
 * handed over by populateForm. Each text field takes its value, or an empty string when the value
 * or its enclosing object is null. The certificate date is converted to the yyyy年MM月dd日 form
 * whether it is stored as epoch milliseconds or as yyyy-MM-dd.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import wind.deposit.bussiness.interconnect.model.AccountCommInfo;
import wind.deposit.bussiness.interconnect.model.AccountDetail;
import wind.deposit.bussiness.interconnect.model.RespAccountDetail;

public class FillDetailTask implements Runnable {
    public final AccountInfoDetailActivity activity;
    public final RespAccountDetail detail;

    public FillDetailTask(AccountInfoDetailActivity activity, RespAccountDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Only "0" and "1" are mapped; any other value, null included, leaves investorTypeView's
        // text as it was.
        if ("0".equals(detail.investorType)) {
            activity.investorTypeView.setText("普通投资者");
        } else if ("1".equals(detail.investorType)) {
            activity.investorTypeView.setText("专业投资者");
        }

        AccountCommInfo commonInfo = detail.userCommonInfo;
        if (commonInfo != null) {
            // The date is read from the activity's originalDetail, not from detail; when called
            // from onCreate, both name the same object.
            String dateStr = activity.originalDetail.userCommonInfo.certificateValidDate;
            if (TextUtils.isEmpty(dateStr)) {
                // Null and empty strings both show as empty text.
                activity.certificateDateView.setText(dateStr != null ? dateStr : "");
            } else {
                try {
                    String dateFormat = "yyyy-MM-dd";
                    String certValidDate;
                    // An all-digit string is the epoch-millisecond form written by the date picker
                    // and is formatted straight to yyyy年MM月dd日. A digit string too long for a long
                    // makes parseLong throw, which lands in the catch below.
                    if (dateStr.matches("^[0-9]*$")) {
                        dateFormat = "yyyy年MM月dd日";
                        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                        Date date = new Date();
                        date.setTime(Long.parseLong(activity.originalDetail.userCommonInfo.certificateValidDate));
                        certValidDate = format.format(date);
                    } else {
                        // Any other string is parsed from its start with the yyyy-MM-dd pattern
                        // and reformatted, so a dashed year-month-day value comes out with 年, 月
                        // and 日 in place of the dashes.
                        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                        Date date = format.parse(dateStr);
                        dateFormat = "yyyy年MM月dd日";
                        format = new SimpleDateFormat(dateFormat);
                        certValidDate = format.format(date);
                    }
                    activity.certificateDateView.setText(activity.nullToEmpty(certValidDate));
                } catch (Exception e) {
                    // an unparsable date leaves the field unchanged
                }
            }
            activity.emailInput.setText(commonInfo.emeil != null ? commonInfo.emeil : "");
            activity.contactAddrInput.setText(commonInfo.contactAddr != null ? commonInfo.contactAddr : "");
        } else {
            // Without common info, the date, email and address are all cleared.
            activity.certificateDateView.setText("");
            activity.emailInput.setText("");
            activity.contactAddrInput.setText("");
        }

        AccountDetail accountDetail = detail.userInvestigativeInfo;
        if (accountDetail != null) {
            activity.assetAmountInput.setText(accountDetail.assetAmount != null ? accountDetail.assetAmount : "");
            activity.debtAmountInput.setText(accountDetail.debtAmount != null ? accountDetail.debtAmount : "");
            activity.investStudyYearInput.setText(accountDetail.investStudyYear != null ? accountDetail.investStudyYear : "");
            activity.investWorkYearInput.setText(accountDetail.investWorkYear != null ? accountDetail.investWorkYear : "");
            activity.investExperYearInput.setText(accountDetail.investExperYear != null ? accountDetail.investExperYear : "");
            activity.investTimeInput.setText(accountDetail.investTime != null ? accountDetail.investTime : "");
            activity.loseRateInput.setText(accountDetail.loseRate != null ? accountDetail.loseRate : "");
            // Shows 是 or 否 from the flag through the activity's shared helper.
            AccountInfoDetailActivity.updateGoodFaithText(activity, accountDetail.goodFaithFlag);
        } else {
            activity.assetAmountInput.setText("");
            activity.debtAmountInput.setText("");
            activity.investStudyYearInput.setText("");
            activity.investWorkYearInput.setText("");
            activity.investExperYearInput.setText("");
            activity.investTimeInput.setText("");
            activity.loseRateInput.setText("");
            // With no investigative info, the label falls back to 是, the same as for a flag of 1.
            AccountInfoDetailActivity.updateGoodFaithText(activity, 1);
        }
    }
}
