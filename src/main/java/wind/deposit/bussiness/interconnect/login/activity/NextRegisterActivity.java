/*
 * Shows the registration screen, with a phone field, a preselected policy checkbox and HTML
 * agreement links. The submit click and the policy text are handed to RegisterClickListener and
 * PolicyTextListener. On every resume the phone field is refilled from the "phone" preference.
 * onRegisterStatus shows an alert for an already registered number and offers password recovery.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.AppHelper;
import app.base.service.module.login.listener.PolicyTextListener;
import app.base.service.module.login.listener.RegisterClickListener;

import app.sky2.ServerList;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.account.activity.FindLoginPwdActivity;
import wind.deposit.common.view.SpannedCheckBox;

/**
 * 注册 
 *
 */
public class NextRegisterActivity extends BaseFundActivity {
	/**手机号*/
	public EditText phoneEdit;
	/** 手机号注册 */
	public TextView phoneRegisteredView;
	/** 手机号 */
	public String phone;

	/** 协议内容checkBox */
    public SpannedCheckBox policyCheckBox;
	
	/** 服务协议 */
	public TextView policyText;

    /** 协议checkBox */
    public CheckBox agreeCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.next_register_screen);
        hideNavigationBar(false);
        
        AppHelper.INSTANCE.trackUserAction("802400080002");

		navigationBar.setTitle(getString(R.string.register_title));

		phoneRegisteredView = findViewById(R.id.register_submit);
		phoneRegisteredView.setTag(0);
		phoneEdit = findViewById(R.id.register_phone_number);
        policyCheckBox = findViewById(R.id.register_check_policy);
        // The policy checkbox starts in the selected state.
        policyCheckBox.setSelected(true);
        agreeCheckBox = findViewById(R.id.cb_policy);
        policyText = findViewById(R.id.tv_policy);
		
        
        // The first link's host is the web server's address, and the second link is fixed.
        // The text is HTML, so the anchors become spans.
        Spanned text =  Html.fromHtml("已阅读并同意<font color='#cdac60'><a href=\""+ServerList.getInstance().pickRandomAddress(ServerList.webHost)+"/minisite/mmhelp/contract/contract.html\">《示例基金服务协议》</a>、<a href=\"http://m.fundapp.example/minisite/mmhelp/contract/rules.html\">《示例基金软件许可及服务协议》</a>");
        policyText.setTextColor(Color.parseColor("#cdac60"));
        policyText.setText(text);
        // LinkMovementMethod makes the anchor spans respond to taps; without it the links would
        // show but do nothing.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyCheckBox.setTextListener(new PolicyTextListener(this));
        phoneRegisteredView.setOnClickListener(new RegisterClickListener(this));
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// An empty string is used when no "phone" preference is stored, which clears the field.
		String phoneNum = preferences.getString("phone", "");
		phoneEdit.setText(phoneNum);
	}
	
	/**
	 * Static entry point that only forwards the code to onRegisterStatus.
	 */
	public static void showPhoneRegisteredAlert(NextRegisterActivity activity, int code) {
        activity.onRegisterStatus(code);
    }

	/**
	 * Only status 2 (number already registered) does anything; any other value is ignored.
	 */
	public final void onRegisterStatus(int registerStatus) {
	    if (2 == registerStatus) {
	        showAlertView("注册提醒", "手机号已经注册!", "忘记密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到找回密码页面
                    preferences.edit().putString("phone", phone).commit();
                    // The phone field is saved under the same "phone" key that onResume reads,
                    // then password recovery opens and this screen closes.
                    startActivity(new Intent(NextRegisterActivity.this,FindLoginPwdActivity.class));
                    finish();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消弹窗，并清空手机号编辑框
                    phoneEdit.setText("");
                    dialog.cancel();
                }
            }, true);
	    }
	}

	
}
