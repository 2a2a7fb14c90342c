/*
 * Shows the final result screen of a payment or card verification and records the outcome in the
 * static Utils.responseText as a respCode/respDesc fragment. onCreate reads resultCode and
 * resultDesc from the intent extras and the order from OrderHolder.currentOrder. It then picks one
 * of two layouts by Utils.isHtfVerify and fills it, treating only the code "0000" as success.
 * Every view and string is looked up by name through Utils.getResourceId. onSaveInstanceState
 * stores responseText so that a recreated screen with an empty CPGlobaInfo.payMode can restore it
 * and close, and the return button finishes while clearing the current order.
 */
package com.lanvilio.chinapay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvilio.chinapay.other.OrderHolder;
import com.lanvilio.chinapay.other.OrderInfo;
import com.lanvilio.chinapay.util.CPGlobaInfo;
import com.lanvilio.chinapay.util.Utils;

public class ResultInfo extends Activity implements View.OnClickListener {

    /**
     * Result code from the intent extras; only "0000" counts as success. Together with the
     * description it decides the text written to Utils.responseText.
     */
    private String resultCode;
    private String resultDesc;
    Bundle extras;
    Button back;
    ImageView img;
    TextView text, resultText, verifyResultText, merchantName, productName, amount, time, reason,
            orderNum, titlecontext;
    /**
     * Order taken from OrderHolder.currentOrder in onCreate; only the payment layout reads it, for
     * merchant, product and amount.
     */
    OrderInfo orderInfo;
    LinearLayout moneyZone;
    /**
     * On failure the success panel is hidden and this fail panel is shown.
     */
    RelativeLayout failZone;
    RelativeLayout succeedZone;
    Button btn_help;
    TableRow reasonRow;
    LinearLayout merchantZone;

    @Override
    public void onBackPressed() {


        // Back only finishes; unlike the return button, it leaves OrderHolder.currentOrder in
        // place.
        finish();
    }

    @Override
    public void onClick(View v) {

        // Taps are ignored while Utils.isClickBlocked() reports true.
        if (Utils.isClickBlocked())
            return;


        // View ids are resolved by name on each click and compared with the clicked view's id; the
        // help button opens HelpMain.
        if (v.getId() == Utils.getResourceId(Utils.appContext, "id",
                "btn_help")) {

            startActivity(new Intent(ResultInfo.this, HelpMain.class));

        } else if (v.getId() == Utils.getResourceId(Utils.appContext, "id",
                "btn_return")) {

            // Returning finishes the screen and drops the current order held in OrderHolder.
            finish();
            OrderHolder.currentOrder = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On recreation with an empty payMode the screen is not rebuilt. It restores the saved
        // responseText, if any, and finishes at once.
        if (savedInstanceState != null) {
            if ("".equals(CPGlobaInfo.payMode)) {
                if (savedInstanceState.getString("payresult")!=null) {
                    Utils.responseText = savedInstanceState.getString("payresult");
                }
                this.finish();
                return;
            }
        }

        // The no-title feature must be requested before setContentView, as Android requires for
        // window features.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        if (Utils.isHtfVerify) {
            this.setContentView(Utils.getResourceId(Utils.appContext, "layout",
                    "htf_verify_succeed"));
        } else {
            this.setContentView(Utils.getResourceId(Utils.appContext, "layout",
                    "chinapay_result_info"));
        }

        // The starting intent must carry extras. resultCode and resultDesc may each be absent, and
        // the null checks below handle that.
        this.extras = this.getIntent().getExtras();

        this.resultCode = extras.getString("resultCode");
        this.resultDesc = extras.getString("resultDesc");
        this.orderInfo = OrderHolder.currentOrder;

        // Payment layout: binds the order summary views and the two buttons, then fills them from
        // orderInfo and CPGlobaInfo. orderInfo must be non-null here.
        if (!Utils.isHtfVerify) {
            moneyZone = (LinearLayout) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id",
                            "moneymoney"));
            back = (Button) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "btn_return"));
            back.setOnClickListener(this);
            this.text = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_success_text"));
            this.resultText = (TextView) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id", "result_text"));
            this.merchantName = (TextView) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id", "tv_shanghu_name"));
            this.productName = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "tv_shangpin"));
            this.amount = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "tv_money"));

            failZone = (RelativeLayout) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_fail_info"));
            succeedZone = (RelativeLayout) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id", "result_success_info"));

            this.reason = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_reason"));
            this.time = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "tv_time"));
            this.orderNum = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "tv_order_number"));

            btn_help = (Button) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "btn_help"));
            btn_help.setOnClickListener(this);

            merchantZone = (LinearLayout) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id", "merchant_zone"));

            merchantName.setText(orderInfo.getMerchantName());
            this.time.setText(Utils.formatTime(CPGlobaInfo.time));
            this.orderNum.setText(CPGlobaInfo.orderNumber);

            // An absent or empty product name is shown as a fixed placeholder text.
            if (orderInfo.getProductName() != null
                    && !orderInfo.getProductName().equals("")) {
                productName.setText(orderInfo.getProductName());
            } else {
                productName.setText("无");
            }

            amount.setText(Utils.formatMoney(orderInfo.getAmount()) + "元");

            // Putting the constant first makes a missing resultCode count as failure instead of
            // throwing.
            if ("0000".equals(resultCode)) {

                Utils.responseText = "<respCode>" + "0000" + "</respCode>";

                // payMode "1" hides the amount and merchant sections, and "2" shows the
                // cp_pay_sucess text; other modes change neither. payMode must be non-null here.
                if (CPGlobaInfo.payMode.equals("1")) {

                    moneyZone.setVisibility(View.GONE);
                    merchantZone.setVisibility(View.GONE);
                } else if (CPGlobaInfo.payMode.equals("2")) {

                    text.setText(Utils.getResourceId(Utils.appContext, "string",
                            "cp_pay_sucess"));
                }

                // The help button stays visible only on failure.
                btn_help.setVisibility(View.GONE);

            } else {

                this.succeedZone.setVisibility(View.GONE);
                this.failZone.setVisibility(View.VISIBLE);
                btn_help.setVisibility(View.VISIBLE);

                // On failure, payMode "1" shows the cp_oauth_failed text and hides amount and
                // merchant, while "2" shows cp_pay_failed.
                if (CPGlobaInfo.payMode.equals("1")) {

                    moneyZone.setVisibility(View.GONE);
                    this.resultText.setText(Utils.getResourceId(Utils.appContext,
                            "string", "cp_oauth_failed"));
                    merchantZone.setVisibility(View.GONE);
                } else if (CPGlobaInfo.payMode.equals("2")) {

                    this.resultText.setText(Utils.getResourceId(Utils.appContext,
                            "string", "cp_pay_failed"));

                }

                // Three cases set the response. With code and description, e.g. "5001" and
                // "Timeout", the reason reads "5001|Timeout" and
                // "<respCode>5001</respCode><respDesc>Timeout</respDesc>" is stored. A code
                // without a description is paired with the cp_reason_unknow text. With no code,
                // the fixed code 11111 is stored with that text and the reason view is left
                // unchanged.
                if (resultCode != null && !resultCode.equals("")) {

                    if (resultDesc != null && !resultDesc.equals("")) {
                        reason.setText(resultCode + "|" + resultDesc);
                        Utils.responseText = "<respCode>" + resultCode + "</respCode>"
                                + "<respDesc>" + resultDesc + "</respDesc>";
                    } else {
                        reason.setText(Utils.getResourceId(Utils.appContext,
                                "string", "cp_reason_unknow"));
                        Utils.responseText = "<respCode>" + resultCode + "</respCode>"
                                + "<respDesc>"
                                + getString(Utils.getResourceId(Utils.appContext, "string",
                                "cp_reason_unknow"))
                                + "</respDesc>";
                    }
                } else {
                    Utils.responseText = "<respCode>"
                            + "11111"
                            + "</respCode>"
                            + "<respDesc>"
                            + getString(Utils.getResourceId(Utils.appContext, "string",
                            "cp_reason_unknow"))
                            + "</respDesc>";
                }
            }
        } else {
            // Verification layout: only the title, return button, image, result text and reason
            // row are used, and no order data is read.
            titlecontext = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "title_actionbar"));

            back = (Button) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "btn_return"));
            back.setOnClickListener(this);

            img = (ImageView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_img"));

            this.verifyResultText = (TextView) this.findViewById(Utils
                    .getResourceId(Utils.appContext, "id", "result_text"));

            this.reason = (TextView) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_reason"));

            reasonRow = (TableRow) this.findViewById(Utils.getResourceId(
                    Utils.appContext, "id", "result_reason_zone"));

            // Success hides the reason row, shows the ic_succeed drawable and stores a bare "0000"
            // response code.
            if ("0000".equals(resultCode)) {

                titlecontext.setText("添加银行卡成功");

                reasonRow.setVisibility(View.GONE);
                img.setImageResource(Utils.getResourceId(Utils.appContext,
                        "drawable", "ic_succeed"));
                Utils.responseText = "<respCode>" + "0000" + "</respCode>";
                verifyResultText.setText("认证成功!");

            } else {
                // Failure shows the reason row and the ic_failed drawable.
                titlecontext.setText("添加银行卡失败");

                reasonRow.setVisibility(View.VISIBLE);
                img.setImageResource(Utils.getResourceId(Utils.appContext,
                        "drawable", "ic_failed"));
                verifyResultText.setText("认证失败!");

                // Uses the same three-way rule as the payment branch: code with description, code
                // with the unknown-reason text, or code 11111 with that text.
                if (resultCode != null && !resultCode.equals("")) {

                    if (resultDesc != null && !resultDesc.equals("")) {
                        reason.setText(resultCode + "|" + resultDesc);
                        Utils.responseText = "<respCode>" + resultCode + "</respCode>"
                                + "<respDesc>" + resultDesc + "</respDesc>";
                    } else {
                        reason.setText(Utils.getResourceId(Utils.appContext,
                                "string", "cp_reason_unknow"));
                        Utils.responseText = "<respCode>" + resultCode + "</respCode>"
                                + "<respDesc>"
                                + getString(Utils.getResourceId(Utils.appContext, "string",
                                "cp_reason_unknow"))
                                + "</respDesc>";
                    }
                } else {
                    Utils.responseText = "<respCode>"
                            + "11111"
                            + "</respCode>"
                            + "<respDesc>"
                            + getString(Utils.getResourceId(Utils.appContext, "string",
                            "cp_reason_unknow"))
                            + "</respDesc>";
                }
            }

        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current responseText under "payresult", the key onCreate reads back when the
        // screen is recreated with an empty payMode.
        outState.putString("payresult", Utils.responseText);
    }
}
